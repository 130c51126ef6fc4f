/*
 * Shows a paged radio list whose first row is a header of horizontal featured carousels for editor
 * choices and new releases. Loading runs in two stages: featured data is read from the disk cache,
 * fetched from the server when online and either a reload is forced or the cache is empty, written
 * back to the cache and marked for favorites, and then the base list load starts. The base load
 * starts whether or not the featured stage succeeds. featuredModels, filled in the first stage,
 * decides whether createAdapter attaches the header and whether notifyData shifts positions by
 * one. Favorite changes are pushed to both carousel adapters by item index.
 */
package com.melnerel.radio.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.R;
import com.melnerel.radio.RadioONMainActivity;
import com.melnerel.radio.adapter.RadioAdapter;
import com.melnerel.radio.adapter.RadioFeaturedAdapter;
import com.melnerel.radio.baselibs.adapter.BaseRecyclerViewAdapter;
import com.melnerel.radio.baselibs.model.ResultModel;
import com.melnerel.radio.databinding.ActivityAppBarMainBinding;
import com.melnerel.radio.databinding.FragmentRecyclerviewBinding;
import com.melnerel.radio.databinding.ItemHeaderFeatureBinding;
import com.melnerel.radio.databinding.ItemHeaderRadioTitleBinding;
import com.melnerel.radio.model.HomeModel;
import com.melnerel.radio.model.PlayableModel;

import java.util.ArrayList;

import unnamed.AudioBookPreferences;
import unnamed.ActivityUtils;
import unnamed.NativeAd;
import unnamed.RadioApi;
import unnamed.RequestObservable;
import unnamed.ResultObserver;
import unnamed.SchedulerProvider;

public class FragmentTabRadios extends RXBaseListFragment<PlayableModel> {

    /**
     * Only element 0 is read, for its editor-choice and new-release lists; null or empty means no
     * header row and no position shift.
     */
    private ArrayList<HomeModel> featuredModels;
    /**
     * Set by addTopHeader; stays null when its list was empty, and notifyFavorite checks that
     * before notifying.
     */
    private RadioFeaturedAdapter mAdapterNewRelease;
    private RadioFeaturedAdapter mAdapterEditor;

    /**
     * Inflated in setUpHeader and refilled by addTopHeader; its root is handed to RadioAdapter as
     * the header row.
     */
    private ItemHeaderFeatureBinding mHeaderViewBinding;

    @Override
    public void updateDarkMode(boolean isDarkMode) {
        super.updateDarkMode(isDarkMode);
        // The binding exists only after setUpUI, so a dark-mode change before that updates only
        // the base views.
        if (mHeaderViewBinding != null) {
            int tvTrendingColor = ContextCompat.getColor(mContext, isDarkMode
                    ? 2131099788 : 2131099907);
            mHeaderViewBinding.tvTrending.setTextColor(tvTrendingColor);
        }
    }

    @Override
    PlayableModel createNativeAdsModel(@NonNull NativeAd nativeAd) {
        // Wrapping the ad as a PlayableModel lets ad rows share the radio list's element type.
        return new PlayableModel(nativeAd);
    }

    @Override
    public void setUpUI() {
        setUpHeader();
    }

    private void setUpHeader() {
        // The RecyclerView is given as parent for layout params but the view is not attached here;
        // RadioAdapter places it as a row.
        mHeaderViewBinding = DataBindingUtil.inflate(getLayoutInflater(),
                2131558514,
                ((FragmentRecyclerviewBinding) viewBinding).recyclerView, false);
    }

    @Override
    protected void startDoingTask(final boolean isForceReload) {
        // The chain reads the cached featured list, may swap it for a server result, then caches
        // the result and marks favorites before the observer below sees it.
        RequestObservable<ResultModel<HomeModel>> callFeaturedSingle = getFeaturedListFromCacheDisk(isForceReload)
                .flatMap(list -> flatMapFeaturedLocalToServer(isForceReload, list))
                .doOnNext(result -> {
                    // Only results that pass isResultOk and carry a non-empty list are written to
                    // slot 12, the slot getFeaturedListFromCacheDisk reads, so other results leave
                    // the earlier cache in place.
                    if (result != null && result.isResultOk()) {
                        ArrayList<HomeModel> list = result.getListModels();
                        if (list != null && list.size() > 0) {
                            mContext.mTotalMng.saveList(12, list);
                        }
                    }
                    // Favorite marks are applied whether the data came from the cache or the
                    // server.
                    HomeModel featureModels = result != null ? result.firstModel() : null;
                    if (featureModels != null) {
                        mContext.mTotalMng.markFavorites(featureModels.getListEditorChoices(), 5);
                        mContext.mTotalMng.markFavorites(featureModels.getListNewReleases(), 5);
                    }
                });

        // onError and onNext both start the base list load, so the radio list still loads when the
        // featured stage fails; on error featuredModels keeps its earlier value.
        mContext.mBaseRXModel.subscribe(callFeaturedSingle, new ResultObserver<ResultModel<HomeModel>>() {
            @Override
            public void onError(@NonNull Throwable e) {
                Log.e("RADIO_ON", "====>getFeaturedError=" + e);
                FragmentTabRadios.super.startDoingTask(isForceReload);
            }

            @Override
            public void onNext(@NonNull ResultModel<HomeModel> result) {
                // Assigned before the base load starts, so the adapter built by that load sees
                // this header data.
                featuredModels = result.getListModels();
                FragmentTabRadios.super.startDoingTask(isForceReload);
            }

            @Override
            public void onComplete() {
            }
        });
    }

    @Override
    protected ArrayList<PlayableModel> doOnNextWithList(final ArrayList<PlayableModel> list, final boolean isCacheModels) {
        // Marks favorites on the fetched radios, then lets the base class mix native ad models
        // into the list.
        mContext.mTotalMng.markFavorites(list, 5);
        return addNativeAdsToListModel(list, isCacheModels);
    }

    @Override
    @Nullable
    public RequestObservable<ResultModel<PlayableModel>> getListModelFromServer(final int type, final int loadingPage) {
        // Returns null when offline, so no request is made and the base class decides what to
        // show.
        if (ActivityUtils.isNetworkAvailable(mContext)) {
            return RadioApi.getRadios(mContext, type, loadingPage);
        }
        return null;
    }

    /**
     * Chooses network or cached data: online, not forced, one cached model gives no server call
     * and the cached list wrapped with code 203; online and forced calls RadioApi.getFeatured;
     * offline wraps the cache with the no-network title.
     */
    private RequestObservable<ResultModel<HomeModel>> flatMapFeaturedLocalToServer(final boolean isForceReload, final ArrayList<HomeModel> list) {
        String emptyTitle;
        int listSize = list != null ? list.size() : 0;
        RequestObservable<ResultModel<HomeModel>> featuredModelSingle = null;
        if (ActivityUtils.isNetworkAvailable(mContext) && (isForceReload || listSize == 0)) {
            featuredModelSingle = RadioApi.getFeatured(mContext);
        }
        if (featuredModelSingle == null) {
            // Offline uses the no-network string; otherwise the base class's empty-title resource
            // is used.
            final int emptyTitleId = !ActivityUtils.isNetworkAvailable(mContext) ? 2131951950 : getResIdTitleEmpty();
            emptyTitle = mContext.getString(emptyTitleId);
            final ResultModel<HomeModel> result = new ResultModel<>(203, emptyTitle);
            result.setListModels(list);
            // Wrapping the cached list keeps both sources on one path through doOnNext and the
            // observer.
            featuredModelSingle = RequestObservable.just(result);
        }
        // Runs the cache read and the API call on the io scheduler, off the main thread.
        return featuredModelSingle.subscribeOn(SchedulerProvider.io());
    }

    @Override
    public void notifyFavorite(final long itemId, final boolean isAdd) {
        super.notifyFavorite(itemId, isAdd);
        try {
            if (mContext == null) {
                return;
            }
            if (featuredModels != null && featuredModels.size() > 0) {
                HomeModel featureModels = featuredModels.get(0);
                ArrayList<PlayableModel> listReviews = featureModels.getListNewReleases();
                if (mAdapterNewRelease != null && listReviews != null && listReviews.size() > 0) {
                    // indexOfItem looks up itemId in the carousel list with isAdd; a negative
                    // index means no row is redrawn.
                    final int itemIndex = mContext.mTotalMng.indexOfItem(listReviews, itemId, isAdd);
                    if (itemIndex >= 0) {
                        // runOnUiThread lets this be called from a background thread while the
                        // adapter is touched on the main thread.
                        mContext.runOnUiThread(() -> mAdapterNewRelease.notifyItemChanged(itemIndex));
                    }
                }

                ArrayList<PlayableModel> listEditorChoices = featureModels.getListEditorChoices();
                if (mAdapterEditor != null && listEditorChoices != null && listEditorChoices.size() > 0) {
                    final int createItemIndex = mContext.mTotalMng.indexOfItem(listEditorChoices, itemId, isAdd);
                    if (createItemIndex >= 0) {
                        mContext.runOnUiThread(() -> mAdapterEditor.notifyItemChanged(createItemIndex));
                    }
                }
            }
        } catch (Exception e) {
            // The error is only printed, so it does not reach the caller of notifyFavorite.
            e.printStackTrace();
        }
    }

    /**
     * Hides the toolbar search layout and opens FragmentSearchRadioHome in the container with type
     * 25, online fetching and cache reading turned on.
     */
    public void goToSearchHome() {
        ((ActivityAppBarMainBinding) ((RadioONMainActivity) mContext).viewBinding).myToolbar.layoutSearch.setVisibility(View.GONE);
        mContext.setActionBarTitle(2131952265);
        mContext.showHideLayoutContainer(true);
        Bundle arguments = new Bundle();
        arguments.putInt("type", 25);
        arguments.putBoolean("always_get_online", true);
        arguments.putBoolean("read_cache", true);

        arguments.putBoolean("cache_when_no_data", true);
        arguments.putString("name_screen", getString(2131952265));
        mContext.goToFragment("TAG_FRAGMENT_SEARCH_RADIO_HOME", R.id.container, FragmentSearchRadioHome.class.getName(), 0,
                arguments);
    }

    /**
     * Emits the list cached in slot 12, or an empty list when a reload is forced or nothing is
     * cached, so flatMapFeaturedLocalToServer sees size 0 and may call the server.
     */
    private RequestObservable<ArrayList<HomeModel>> getFeaturedListFromCacheDisk(final boolean isForceReload) {
        return RequestObservable.create(emitter -> {
            try {
                ArrayList<HomeModel> list = isForceReload ? null : (ArrayList<HomeModel>) mContext.mTotalMng.getCachedList(12);
                if (list == null) {
                    list = new ArrayList<>();
                }
                // Skips emitting once the subscriber has disposed.
                if (!emitter.isDisposed()) {
                    emitter.onNext(list);
                    emitter.onComplete();
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (!emitter.isDisposed()) {
                    // The error reaches startDoingTask's onError, which falls back to a plain base
                    // load.
                    emitter.onError(e);
                }
            }
        });
    }

    /**
     * Opens FragmentTopRadios for one carousel; typeToShowMore, 13 or 14, goes in "type", and
     * FragmentTopRadios uses it to choose editor choices or new releases.
     */
    private void goToShowMoreTopModel(@NonNull final String screenName, final int selectTitleId) {
        mContext.setActionBarTitle(screenName);
        mContext.showHideLayoutContainer(true);
        Bundle arguments = new Bundle();
        arguments.putInt("type", selectTitleId);
        arguments.putBoolean("allow_more", true);
        arguments.putBoolean("read_cache", false);
        arguments.putString("name_screen", screenName);
        mContext.goToFragment("TAG_FRAGMENT_DETAIL_TOP", R.id.container, FragmentTopRadios.class.getName(),
                arguments);
    }

    @Override
    public void notifyData(final int position) {
        // the featured header takes the first adapter position
        final boolean hasHeader = featuredModels != null && featuredModels.size() > 0;
        if (hasHeader) {
            // Example: with a header, data item 0 sits at adapter position 1, so position 0 is
            // notified as 1.
            super.notifyData(position + 1);
        } else {
            super.notifyData(position);
        }
    }

    @Override
    public BaseRecyclerViewAdapter<PlayableModel> createAdapter(final ArrayList<PlayableModel> list) {
        // The header is rebuilt every time an adapter is created, so the carousels match the
        // current featuredModels.
        addTopHeader();
        final boolean hasHeader = featuredModels != null && featuredModels.size() > 0;
        final RadioAdapter mAdapter = new RadioAdapter(mContext, list, hasHeader ? mHeaderViewBinding.getRoot() : null);
        mAdapter.setOnMenuListener((view, item) -> ((RadioONMainActivity) mContext).showPopupRadioMenu(view, item));
        // Tapping a radio passes the whole loaded list along with the item to startPlayingList.
        mAdapter.setListener(item -> mContext.startPlayingList(item, list));
        mAdapter.setOnFavRadioListener((item, addToFav) -> mContext.updateFavorite(item, mType, addToFav));
        return mAdapter;
    }

    private void addTopHeader() {
        if (featuredModels == null || featuredModels.size() == 0) {
            return;
        }
        HomeModel featureModels = featuredModels.get(0);
        // Clearing first keeps sections from piling up when the header is rebuilt.
        mHeaderViewBinding.layoutHeader.removeAllViews();
        final boolean isDarkMode = AudioBookPreferences.isDarkMode(mContext);
        // Editor choices are added before new releases, so they appear in that order in the
        // header.
        mAdapterEditor = addItemHeader(featureModels.getListEditorChoices(), mContext.getString(2131952210),
                13, isDarkMode);
        mAdapterNewRelease = addItemHeader(featureModels.getListNewReleases(), mContext.getString(2131952233),
                14, isDarkMode);
    }

    private RadioFeaturedAdapter addItemHeader(@Nullable final ArrayList<PlayableModel> list, final String titleHeader,
                                               final int typeToShowMore, final boolean isDarkMode) {
        // An empty list adds no section and returns null, leaving that adapter field null.
        if (list == null || list.size() == 0) {
            return null;
        }

        ItemHeaderRadioTitleBinding headerViewBinding = addTitleHeader(titleHeader, isDarkMode);
        headerViewBinding.tvSeeMore.setOnClickListener(view -> goToShowMoreTopModel(titleHeader, typeToShowMore));
        final RecyclerView mRecyclerView = headerViewBinding.recyclerView;
        setUpRecyclerViewAsHorizontalView(mRecyclerView);
        RadioFeaturedAdapter mAdapter = new RadioFeaturedAdapter(mContext, list);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setListener(item -> mContext.startPlayingList(item, list));
        // Carousel favorites are sent with type 5, while the main list sends mType.
        mAdapter.setOnFavoriteListener((item, addToFav) -> mContext.updateFavorite(item, 5, addToFav));
        return mAdapter;
    }

    private ItemHeaderRadioTitleBinding addTitleHeader(final String titleHeader, final boolean isDarkMode) {
        // Inflated against layoutHeader for its params but attached below by addView with
        // full-width params.
        final ItemHeaderRadioTitleBinding headerViewBinding = DataBindingUtil.inflate(getLayoutInflater(),
                2131558517,
                mHeaderViewBinding.layoutHeader, false);
        headerViewBinding.tvTitle.setText(titleHeader);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mHeaderViewBinding.layoutHeader.addView(headerViewBinding.getRoot(), params);
        headerViewBinding.tvSeeMore.setVisibility(View.VISIBLE);
        // Only dark mode recolors; otherwise the layout's own colors stay.
        if (isDarkMode) {
            headerViewBinding.tvTitle.setTextColor(ContextCompat.getColor(mContext, 2131099788));
            headerViewBinding.tvSeeMore.setTextColor(ContextCompat.getColor(mContext, 2131099768));
            headerViewBinding.layoutRippleMore.setRippleColor(ContextCompat.getColor(mContext, 2131099792));
        }
        return headerViewBinding;
    }
}
