/*
 * Shows a genre list topped by a search box and a horizontal row of collections, and opens search,
 * genre and collection screens from them. setUpUI builds both headers first. startDoingTask then
 * loads collections: it reads the disk cache, asks the server when online, and otherwise wraps the
 * cached items in a fallback result. Whether that load succeeds or fails, it goes on to the base
 * genre load. createAdapter runs after that and binds the latest collections through
 * setUpCollections. notifyData shifts positions to allow for the header view passed to
 * GenreAdapter.
 */
package com.melnerel.radio.fragment;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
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
import com.melnerel.radio.adapter.CollectionAdapter;
import com.melnerel.radio.adapter.GenreAdapter;
import com.melnerel.radio.baselibs.adapter.BaseRecyclerViewAdapter;
import com.melnerel.radio.baselibs.model.ResultModel;
import com.melnerel.radio.databinding.ItemFormSearchBinding;
import com.melnerel.radio.databinding.ItemHeaderSearchBinding;
import com.melnerel.radio.model.CollectionModel;
import com.melnerel.radio.model.GenreModel;

import java.util.ArrayList;

import unnamed.ActivityUtils;
import unnamed.AudioBookPreferences;
import unnamed.RadioApi;
import unnamed.RequestObservable;
import unnamed.ResultObserver;
import unnamed.SchedulerProvider;

public class FragmentSearchRadioHome extends RXBaseListFragment<GenreModel> {
    /**
     * Header holding the collection row, passed to GenreAdapter as its header view. It stays null
     * until setUpHeader, which is why notifyData checks it.
     */
    private ItemHeaderSearchBinding mHeaderViewBinding;
    private ItemFormSearchBinding mSearchViewBinding;
    /**
     * Collections bound to the header adapter. After setUpCollections this is the same list object
     * as listNewCollection.
     */
    private ArrayList<CollectionModel> listCurrentCollection;

    /**
     * Latest collection list from startDoingTask, waiting for createAdapter to bind it. An error
     * leaves it as it was, which is null before any successful load.
     */
    private ArrayList<CollectionModel> listNewCollection;

    public FragmentSearchRadioHome() {

    }

    /**
     * Clears the search text box, then opens the search-results fragment in the main container
     * under a second tag for the way back. The host toolbar's filter layout is shown only when the
     * host is RadioONMainActivity.
     */
    private void goToSearch(String keySearch) {
        mContext.setActionBarTitle(2131952265);
        mContext.showHideLayoutContainer(true);
        if (mContext instanceof RadioONMainActivity) {
            ((RadioONMainActivity) mContext).viewBinding.myToolbar.layoutFilter.setVisibility(View.VISIBLE);
        }
        Bundle data = new Bundle();
        data.putInt("type", 8);
        data.putString("search_data", keySearch);
        data.putBoolean("allow_more", true);
        data.putBoolean("allow_refresh", true);
        data.putString("name_screen", getString(2131952265));

        mContext.goToFragment("TAG_FRAGMENT_DETAIL_SEARCH", R.id.container, FragmentDetailSearchRadios.class.getName(),
                "TAG_FRAGMENT_SEARCH_RADIO_HOME", data);
    }

    /**
     * Inflated against the list's RecyclerView but not attached to it, because GenreAdapter places
     * the root view itself. Dark colours are set here only when dark mode is on; otherwise the
     * layout's own colours stay.
     */
    private void setUpHeader(boolean isDarkMode) {
        mHeaderViewBinding = DataBindingUtil
                .inflate(getLayoutInflater(), 2131558518, viewBinding.recyclerView, false);
        if (isDarkMode) {
            int colorText = ContextCompat.getColor(mContext, 2131099788);
            mHeaderViewBinding.tvTopCollection.setTextColor(colorText);
            mHeaderViewBinding.tvTrendingGenre.setTextColor(colorText);
        }
        setUpRecyclerViewAsHorizontalView(mHeaderViewBinding.recyclerView);
    }

    /**
     * Unlike the collection header, this view is added straight to layoutTop, so it sits above the
     * list rather than scrolling inside it.
     */
    private void setUpSearchHeader(boolean isDarkMode) {
        mSearchViewBinding = DataBindingUtil
                .inflate(getLayoutInflater(), 2131558503, viewBinding.layoutTop, false);
        if (isDarkMode) {
            mSearchViewBinding.tvSearch.setTextColor(ContextCompat.getColor(mContext, 2131099788));
            int mColorEditText = ContextCompat.getColor(mContext, 2131099796);
            int mColorEditBorder = ContextCompat.getColor(mContext, 2131099794);
            mSearchViewBinding.edSearch.setTextColor(mColorEditText);
            mSearchViewBinding.edSearch.setHintTextColor(mColorEditBorder);
            mSearchViewBinding.layoutEdSearch.setBackgroundResource(2131230985);
            ImageViewCompat.setImageTintList(mSearchViewBinding.imgSearch, ContextCompat.getColorStateList(mContext, 2131099797));
        }
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        viewBinding.layoutTop.addView(mSearchViewBinding.getRoot(), params);

        // add listener edit text
        mSearchViewBinding.edSearch.setOnEditorActionListener((v, actionId, event) -> {
            // Only the keyboard's search action is handled. Any other action returns false so the
            // default handling still runs.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                ActivityUtils.hideKeyboard(mContext, mSearchViewBinding.edSearch);
                // A null Editable is treated as an empty string, so an empty box never triggers a
                // search.
                String key = mSearchViewBinding.edSearch.getText() != null ? mSearchViewBinding.edSearch.getText().toString() : "";
                if (!TextUtils.isEmpty(key)) {
                    // The field is cleared before navigating, so it is empty when the user comes
                    // back to this screen.
                    mSearchViewBinding.edSearch.setText("");
                    goToSearch(key);
                }
                // Returns true even for an empty query, so the search action is consumed without
                // doing anything.
                return true;
            }
            return false;
        });

    }

    @Override
    public BaseRecyclerViewAdapter<GenreModel> createAdapter(ArrayList<GenreModel> arrayListData) {
        // Needs setUpUI to have run first, since it uses both layoutTop and mHeaderViewBinding.
        // The collection row is rebuilt each time the genre adapter is created.
        viewBinding.layoutTop.setVisibility(View.VISIBLE);
        setUpCollections();
        BaseRecyclerViewAdapter<GenreModel> mAdapter = new GenreAdapter(mContext, arrayListData, mHeaderViewBinding.getRoot());
        mAdapter.setListener(model -> {
            // go to a radio genre
            ((RadioONMainActivity) mContext).goToGenreRadio(model);
        });
        return mAdapter;
    }

    @Nullable
    @Override
    public RequestObservable<ResultModel<GenreModel>> getListModelFromServer(int paged, int timeout) {
        // Gives null when offline and ignores paged and timeout, so the whole genre list comes
        // from a single request.
        return ActivityUtils.isOnline(mContext) ? RadioApi.getListGenres(mContext, "radio") : null;
    }

    @Override
    public void notifyData(int position) {
        // Adds one when the header exists, so it matches the header's place in GenreAdapter. For
        // example, data position 3 is notified as adapter position 4; with no header it stays 3.
        int tempPosition = mHeaderViewBinding != null ? position + 1 : position;
        super.notifyData(tempPosition);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // listNewCollection usually points at this same list, so clearing it here empties both
        // references' contents.
        if (listCurrentCollection != null) {
            listCurrentCollection.clear();
            listCurrentCollection = null;
        }
    }

    @Override
    public void setUpUI() {
        // The search header has to be added before setUpHeader, and both must exist before
        // createAdapter uses the header root.
        super.setUpUI();
        boolean isDarkMode = AudioBookPreferences.isDarkMode(mContext);
        setUpSearchHeader(isDarkMode);
        setUpHeader(isDarkMode);
    }

    /**
     * Loads collections before genres. The cache read and the save below both use 15, so they
     * share one cache entry. The flatMap swaps the cached list for a server request or a fallback
     * result.
     */
    @Override
    protected void startDoingTask(boolean showLoading) {
        // get data form local
        RequestObservable<ResultModel<CollectionModel>> disposableListener = getModelListFromCacheDisk(showLoading, 15)
                .flatMap(this::flatMapCollectionLocalToServer)
                .doOnNext(data -> {
                    // save data to local
                    if (data != null && data.isResultOk()) {
                        ArrayList<CollectionModel> listModels = data.getListModels();
                        // An empty or null list is never saved, so a failed or empty reply leaves
                        // the previous cache in place.
                        if (listModels != null && listModels.size() > 0) {
                            mContext.mTotalMng.saveCacheModels(15, listModels);
                        }
                    }
                });
        // Both onResult and onError call the base startDoingTask, so the genre list loads even
        // when the collections fail.
        mContext.mBaseRXModel.subscribe(disposableListener, new ResultObserver<ResultModel<CollectionModel>>() {
            @Override
            public void onResult(@NonNull ResultModel<CollectionModel> listResultModel) {
                // This is only stored here; it is shown once the genre load reaches createAdapter.
                listNewCollection = listResultModel.getListModels();
                FragmentSearchRadioHome.super.startDoingTask(showLoading);
            }

            @Override
            public void onError(@NonNull Throwable e) {
                Log.e("RADIO_ON", "====>getFeaturedError=" + e);
                FragmentSearchRadioHome.super.startDoingTask(showLoading);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    public void updateDarkMode(boolean isDarkMode) {
        super.updateDarkMode(isDarkMode);
        // Re-applies theme colours for both modes, unlike the setup methods, which set only dark
        // colours. The null checks allow it to run before setUpUI.
        int textColor = ContextCompat.getColor(mContext, isDarkMode ? 2131099788 : 2131099907);
        if (mHeaderViewBinding != null) {
            mHeaderViewBinding.tvTopCollection.setTextColor(textColor);
            mHeaderViewBinding.tvTrendingGenre.setTextColor(textColor);
        }
        if (mSearchViewBinding != null) {
            mSearchViewBinding.tvSearch.setTextColor(textColor);
            int mColorEditText = ContextCompat.getColor(mContext, isDarkMode ? 2131099796 : 2131099915);
            int mColorEditBorder = ContextCompat.getColor(mContext, isDarkMode ? 2131099794 : 2131099913);
            mSearchViewBinding.edSearch.setTextColor(mColorEditText);
            mSearchViewBinding.edSearch.setHintTextColor(mColorEditBorder);
            ColorStateList colorStateList = ContextCompat.getColorStateList(mContext, isDarkMode ? 2131099794 : 2131099913);
            ImageViewCompat.setImageTintList(mSearchViewBinding.imgSearch, colorStateList);
            mSearchViewBinding.layoutEdSearch.setBackgroundResource(isDarkMode ? 2131230985 : 2131230988);
        }
    }

    /**
     * When online it returns the server request for collections with arguments 0 and 15, and the
     * cached list is not used. Otherwise it returns a ready result holding the cached list, so the
     * subscriber still gets data.
     */
    private RequestObservable<ResultModel<CollectionModel>> flatMapCollectionLocalToServer(ArrayList<CollectionModel> arrayListItems) {

        RequestObservable<ResultModel<CollectionModel>> collectionServerTask = null;

        // do request server
        if (ActivityUtils.isOnline(mContext)) {
            collectionServerTask = RadioApi.getListCollections(mContext, 0, 15);
        }

        // This is reached when offline, or when the request call itself returned null.
        if (collectionServerTask == null) {
            // The message depends on connectivity. Offline picks the first string; online with a
            // null request uses getResIdTitleEmpty.
            int resError = !ActivityUtils.isOnline(mContext) ? 2131951950 : getResIdTitleEmpty();
            ResultModel<CollectionModel> resultDataRequest = new ResultModel<>(203,
                    mContext.getString(resError));
            resultDataRequest.setListModels(arrayListItems);
            // Code 203 with the cached items attached, emitted as a single value.
            collectionServerTask = RequestObservable.just(resultDataRequest);
        }
        // The request or fallback runs on the background scheduler.
        return collectionServerTask.subscribeOn(SchedulerProvider.background());
    }

    private void setUpCollections() {
        // The old adapter is detached before its list is cleared, so the view never draws a list
        // that is being emptied.
        mHeaderViewBinding.recyclerView.setAdapter(null);
        if (listCurrentCollection != null) {
            listCurrentCollection.clear();
        }

        // The pending list is taken over by reference, not copied.
        listCurrentCollection = listNewCollection;
        int size = listCurrentCollection != null ? listCurrentCollection.size() : 0;
        // The collection row is hidden whenever there are no collections, including when no load
        // has succeeded yet.
        mHeaderViewBinding.layoutCollections.setVisibility(size <= 0 ? View.GONE : View.VISIBLE);
        if (size > 0) {
            BaseRecyclerViewAdapter<CollectionModel> adapter = new CollectionAdapter(mContext, listCurrentCollection);
            adapter.setListener(item -> ((RadioONMainActivity) mContext).goToCollectionModel(item));
            mHeaderViewBinding.recyclerView.setAdapter(adapter);
        }
    }
}
