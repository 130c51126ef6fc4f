/*
 * Shows a podcast list tab with a fixed search box above it and a header row of top podcast genres
 * inside the list. startDoingTask first loads genres from a disk cache and, when online, from
 * RadioApi, keeps them in listNewTopGenres, and only then hands control to the parent's list
 * loading. When the parent builds the list adapter through createAdapter, setUpCollections moves
 * that genre list into the header's horizontal list. Podcast items come from
 * getListModelFromServer, which picks ItunesApi or RadioApi from a manager flag. setUpUI must run
 * before createAdapter, since the header binding it inflates is passed to PodCastAdapter.
 */
package com.melnerel.radio.fragment;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.widget.ImageViewCompat;
import androidx.databinding.DataBindingUtil;

import com.google.android.material.R;
import com.melnerel.radio.RadioONMainActivity;
import com.melnerel.radio.adapter.PodCastAdapter;
import com.melnerel.radio.adapter.TopGenrePodcastAdapter;
import com.melnerel.radio.baselibs.adapter.BaseRecyclerViewAdapter;
import com.melnerel.radio.baselibs.model.ResultModel;
import com.melnerel.radio.databinding.ItemFormSearchBinding;
import com.melnerel.radio.databinding.ItemHeaderPodcastBinding;
import com.melnerel.radio.itunes.model.PodCastModel;
import com.melnerel.radio.itunes.model.TopITunesModel;
import com.melnerel.radio.model.GenreModel;

import java.util.ArrayList;
import java.util.Iterator;

import unnamed.ActivityUtils;
import unnamed.AudioBookPreferences;
import unnamed.ItunesApi;
import unnamed.LogUtils;
import unnamed.RadioApi;
import unnamed.RequestObservable;
import unnamed.ResultObserver;
import unnamed.SchedulerProvider;

public class FragmentTabPodcast extends RXBaseListFragment<PodCastModel> {
    private ItemFormSearchBinding mSearchViewBinding;
    private ItemHeaderPodcastBinding mHeaderViewBinding;
    /**
     * listNewTopGenres holds the genres from the latest load; listCurrentTopGenres is the list the
     * header row is currently showing.
     */
    private ArrayList<GenreModel> listNewTopGenres, listCurrentTopGenres;

    public FragmentTabPodcast() {
    }

    @Override
    protected void startDoingTask(boolean readCache) {
        // Key 19 is used both to read the cached genres and to save fresh ones back, so both uses
        // must stay the same.
        final int newType = 19;
        // Cached genres go into flatMapGenreLocalToServer, which may replace them with a server
        // result; doOnNext then writes any successful, non-empty list back under the same key.
        RequestObservable<ResultModel<GenreModel>> requestObservable = getModelListFromCacheDisk(readCache, newType)
                .flatMap(this::flatMapGenreLocalToServer)
                .doOnNext(result -> {
                    if (result != null && result.isResultOk()) {
                        final ArrayList<GenreModel> listGenres = result.getListModels();
                        if (listGenres != null && listGenres.size() > 0)
                            mContext.mTotalMng.saveModelListCache(newType, listGenres);
                    }
                });
        // Both onNext and onError go on to the parent's startDoingTask, so the podcast list still
        // loads when genre loading fails; after an error listNewTopGenres keeps its earlier value.
        mContext.mBaseRXModel.add(requestObservable, new ResultObserver<ResultModel<GenreModel>>() {
            @Override
            public void onComplete() {
            }

            @Override
            public void onError(@NonNull Throwable e) {
                // The qualified super is needed because inside the anonymous observer a plain
                // super would refer to ResultObserver.
                FragmentTabPodcast.super.startDoingTask(readCache);
            }

            @Override
            public void onNext(@NonNull ResultModel<GenreModel> result) {
                listNewTopGenres = result.getListModels();
                FragmentTabPodcast.super.startDoingTask(readCache);
            }
        });
    }

    /**
     * Returns the RadioApi request when connected and one is given; otherwise wraps the cached
     * genres in a result with code 203 and a message, so the chain still emits the local list.
     * Example: offline with 5 cached genres, the chain emits one result holding those 5.
     */
    private RequestObservable<ResultModel<GenreModel>> flatMapGenreLocalToServer(ArrayList<GenreModel> listLocalGenres) {
        RequestObservable<ResultModel<GenreModel>> requestObservable2 = null;
        if (ActivityUtils.isConnected(mContext))
            requestObservable2 = RadioApi.getTopGenres(mContext, "podcast", 0, 10);

        if (requestObservable2 == null) {
            // Connected but with no request from RadioApi uses the empty-title message; offline
            // uses the fixed message resource.
            int resIdMsg = ActivityUtils.isConnected(mContext) ? getResIdTitleEmpty() : 2131951950;
            ResultModel<GenreModel> result = new ResultModel<>(
                    203, mContext.getString(resIdMsg));
            result.setListModels(listLocalGenres);
            requestObservable2 = RequestObservable.just(result);
        }
        // Subscribing on the io scheduler keeps the cache and network work off the main thread.
        return requestObservable2.subscribeOn(SchedulerProvider.io());
    }

    @Override
    public void setUpUI() {
        // The parent runs first so viewBinding's recyclerView and layoutTop exist before the two
        // headers are inflated against them.
        super.setUpUI();
        boolean isDM = AudioBookPreferences.isDarkMode(mContext);
        setUpSearchHeader(isDM);
        setUpHeader(isDM);
    }

    private void setUpHeader(boolean isDM) {
        // Inflated without attaching; PodCastAdapter receives this root in createAdapter and
        // places it in the list itself.
        mHeaderViewBinding = DataBindingUtil.inflate(getLayoutInflater(), 2131558516, viewBinding.recyclerView, false);
        // Only dark mode is styled here; light mode keeps the layout's own colors, and later mode
        // switches go through updateDarkMode.
        if (isDM) {
            int yellow = ContextCompat.getColor(mContext, 2131099788);
            int orange = ContextCompat.getColor(mContext, 2131099768);
            int orrangeRipple = ContextCompat.getColor(mContext, 2131099792);
            mHeaderViewBinding.tvTrendingPodcast.setTextColor(yellow);
            mHeaderViewBinding.tvTrendingGenre.setTextColor(yellow);
            mHeaderViewBinding.tvSeeMore.setTextColor(orange);
            mHeaderViewBinding.layoutRippleMore.setRippleColor(orrangeRipple);
        }

        setUpRecyclerViewAsHorizontalView(mHeaderViewBinding.recyclerView);
        mHeaderViewBinding.tvSeeMore.setOnClickListener(v -> goToSeeMoreGenre());
    }

    @Override
    public BaseRecyclerViewAdapter<PodCastModel> createAdapter(ArrayList<PodCastModel> listData) {
        viewBinding.layoutTop.setVisibility(View.VISIBLE);
        setUpCollections();
        BaseRecyclerViewAdapter<PodCastModel> adapter = new PodCastAdapter(
                mContext, listData, mHeaderViewBinding.getRoot());
        // The cast requires the host activity to be a RadioONMainActivity.
        adapter.setListener(model -> ((RadioONMainActivity) mContext).goToDetailPodcast(model));
        return adapter;
    }

    private void setUpSearchHeader(boolean isDM) {
        // The search form goes into layoutTop, outside the scrolling list, so it stays above the
        // podcasts.
        mSearchViewBinding = DataBindingUtil.inflate(getLayoutInflater(), 2131558503, viewBinding.layoutTop, false);
        mSearchViewBinding.edSearch.setHint(2131951944);
        if (isDM) {
            int yellow = ContextCompat.getColor(mContext, 2131099788);
            int greyDark = ContextCompat.getColor(mContext, 2131099796);
            int grayLight = ContextCompat.getColor(mContext, 2131099794);

            mSearchViewBinding.tvSearch.setTextColor(yellow);
            mSearchViewBinding.edSearch.setTextColor(greyDark);
            mSearchViewBinding.edSearch.setHintTextColor(grayLight);

            mSearchViewBinding.layoutEdSearch.setBackgroundResource(2131230985);
            ColorStateList colorState = ContextCompat.getColorStateList(mContext, 2131099797);
            ImageViewCompat.setImageTintList(mSearchViewBinding.imgSearch, colorState);
        }
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        viewBinding.layoutTop.addView(mSearchViewBinding.getRoot(), layoutParams);

        // Only the IME search action is consumed; other actions return false so default handling
        // goes on. Empty text just hides the keyboard, while non-empty text is cleared before
        // navigating, so the box is empty on return.
        mSearchViewBinding.edSearch.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                ActivityUtils.hideKeyboard(mContext, mSearchViewBinding.edSearch);
                String text = mSearchViewBinding.edSearch.getText() != null ? mSearchViewBinding.edSearch.getText().toString() : "";
                if (!TextUtils.isEmpty(text)) {
                    mSearchViewBinding.edSearch.setText("");
                    goToSearch(text);
                }
                return true;
            }
            return false;
        });
    }

    @Override
    public void updateDarkMode(boolean isDarkMode) {
        super.updateDarkMode(isDarkMode);
        // color1 is for titles, color2 for the see-more text and color3 for its ripple; each
        // switches between a dark and a light resource.
        int color1 = ContextCompat.getColor(mContext, isDarkMode ? 2131099788 : 2131099907);
        int color2 = ContextCompat.getColor(mContext, isDarkMode ? 2131099768 : 2131099886);
        int color3 = ContextCompat.getColor(mContext, isDarkMode ? 2131099792 : 2131099911);
        // Null checks cover calls made before setUpUI has inflated the bindings.
        if (mHeaderViewBinding != null) {
            mHeaderViewBinding.tvTrendingPodcast.setTextColor(color1);
            mHeaderViewBinding.tvTrendingGenre.setTextColor(color1);
            mHeaderViewBinding.tvSeeMore.setTextColor(color2);
            mHeaderViewBinding.layoutRippleMore.setRippleColor(color3);
        }
        if (mSearchViewBinding != null) {
            mSearchViewBinding.tvSearch.setTextColor(color1);
            int colText = ContextCompat.getColor(mContext, isDarkMode ? 2131099796 : 2131099915);
            int colHint = ContextCompat.getColor(mContext, isDarkMode ? 2131099794 : 2131099913);
            mSearchViewBinding.edSearch.setTextColor(colText);
            mSearchViewBinding.edSearch.setHintTextColor(colHint);
            // The icon tint reuses the hint color resource, so the search icon matches the hint
            // text.
            ColorStateList colorState = ContextCompat.getColorStateList(mContext, isDarkMode ? 2131099794 : 2131099913);
            ImageViewCompat.setImageTintList(mSearchViewBinding.imgSearch, colorState);
            mSearchViewBinding.layoutEdSearch.setBackgroundResource(isDarkMode ? 2131230985 : 2131230988);
        }

    }

    /**
     * Detaches the old adapter before the lists are swapped, then hides the genre block when there
     * is nothing to show. Example: zero genres sets layoutGenrePodcast to GONE and leaves no
     * adapter; 8 genres show the block with a TopGenrePodcastAdapter over those 8.
     */
    private void setUpCollections() {
        mHeaderViewBinding.recyclerView.setAdapter(null);
        if (listCurrentTopGenres != null) listCurrentTopGenres.clear();
        listCurrentTopGenres = listNewTopGenres;
        int countTopGenes = listCurrentTopGenres != null ? listCurrentTopGenres.size() : 0;
        mHeaderViewBinding.layoutGenrePodcast.setVisibility(countTopGenes <= 0 ? View.GONE : View.VISIBLE);
        if (countTopGenes > 0) {
            BaseRecyclerViewAdapter<GenreModel> adapter = new TopGenrePodcastAdapter(mContext, listCurrentTopGenres);
            adapter.setListener(model -> ((RadioONMainActivity) mContext).goToGenrePodcast(model));
            mHeaderViewBinding.recyclerView.setAdapter(adapter);
        }
    }

    private void goToSearch(String textSearch) {
        // The same string resource sets both the action bar title and name_screen, and the bundle
        // keys are read by FragmentDetailSearchPodcasts.
        mContext.setActionBarTitle(2131952264);

        mContext.showHideLayoutContainer(true);
        Bundle bundle = new Bundle();
        bundle.putInt("type", 8);
        bundle.putString("search_data", textSearch);
        bundle.putBoolean("allow_more", true);
        bundle.putString("name_screen",getString(2131952264));
        mContext.goToFragment("TAG_FRAGMENT_DETAIL_SEARCH", R.id.container, FragmentDetailSearchPodcasts.class.getName(), 0, bundle);
    }

    private void goToSeeMoreGenre() {
        mContext.setActionBarTitle(2131952290);
        mContext.showHideLayoutContainer(true);
        Bundle bundle = new Bundle();
        // Opens FragmentTrendingGenres with type 20 and genre_type "podcast", with flags asking it
        // to read the cache and fall back on it when no data arrives.
        bundle.putInt("type", 20);
        bundle.putBoolean("allow_more", true);
        bundle.putBoolean("read_cache", true);
        bundle.putBoolean("cache_when_no_data", true);
        bundle.putString("genre_type", "podcast");
        bundle.putString("name_screen",getString(2131952290));
        mContext.goToFragment("TAG_FRAGMENT_TRENDING_GENRE", R.id.container,
                FragmentTrendingGenres.class.getName(), 0, bundle);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (listCurrentTopGenres != null) {
            listCurrentTopGenres.clear();
            listCurrentTopGenres = null;
        }
    }

    @Override
    public void notifyData(int position) {
        // Adds one while the header exists, because the header view handed to PodCastAdapter takes
        // the first row; data position 0 is adapter position 1.
        super.notifyData(mHeaderViewBinding != null ? position + 1 : position);
    }

    @Override
    @Nullable
    public RequestObservable<ResultModel<PodCastModel>> getListModelFromServer(int offset, int limit) {
        // Offline returns null, as the Nullable annotation allows, and no request is made.
        if (ActivityUtils.isConnected(mContext)) {
            boolean enableFwb = mContext.mTotalMng.isTopPodcastFromItunes();
            // With this flag set, offset and limit are ignored: the call fetches up to 100 top
            // podcasts in one blocking request at subscribe time, and exceptions reach onError
            // unless the subscriber has disposed.
            if (enableFwb)
                return RequestObservable.create(e -> {
                    try {
                        // The disposal check skips the blocking request once the subscriber has
                        // gone.
                        if (!e.isDisposed()) {
                            ResultModel<PodCastModel> pagingResult = getResultPodcast();
                            e.onNext(pagingResult);
                            e.onComplete();
                        }
                    } catch (Exception exception) {
                        exception.printStackTrace();
                        if (!e.isDisposed())
                            e.onError(exception);
                    }
                });
            return RadioApi.getPodcasts(mContext, offset, limit);
        }
        return null;
    }

    /**
     * Always builds a result with code 200; if the response or its feed is null, no list is set on
     * it. Blocked podcasts are removed from the same list already placed in the result, so the
     * result reflects the filtering. Example: 100 returned with 3 blocked leaves 97.
     */
    private ResultModel<PodCastModel> getResultPodcast() {
        final TopITunesModel result = ItunesApi.getTop(AudioBookPreferences.getCountry(mContext),
                "podcasts", "top", 100);
        ResultModel<PodCastModel> pagingResult = new ResultModel<>(200);
        if (result != null && result.getFeedModel() != null) {
            final ArrayList<PodCastModel> listModels = result.getFeedModel().getListPodcast();
            pagingResult.setListModels(listModels != null ? listModels : new ArrayList<>());
            if (listModels != null && listModels.size() > 0) {
                // Removing through the iterator keeps the traversal valid while entries are
                // dropped, where removing from the list directly would throw
                // ConcurrentModificationException.
                Iterator<PodCastModel> iterator = listModels.iterator();
                while (iterator.hasNext()) {
                    PodCastModel audioBook = iterator.next();
                    if (mContext.mTotalMng.isPodcastBlocked(audioBook)) {
                        LogUtils.debug("RADIO_ON", "=====>removed podcast=" + audioBook.getName());
                        iterator.remove();
                    }
                }
            }

        }
        return pagingResult;
    }
}
