/*
 * Paged radio list for one featured category, chosen by mType: 13 loads editor choices and 14
 * loads new releases, as passed by FragmentTabRadios' see-more links. Fetched radios get favorite
 * marks and native ad rows before display. Tapping a row plays it with the list, the menu opens a
 * popup and the heart toggles favorites under mType.
 */
package com.melnerel.radio.fragment;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melnerel.radio.RadioONMainActivity;
import com.melnerel.radio.adapter.RadioAdapter;
import com.melnerel.radio.baselibs.adapter.BaseRecyclerViewAdapter;
import com.melnerel.radio.baselibs.model.ResultModel;
import com.melnerel.radio.model.PlayableModel;

import java.util.ArrayList;

import unnamed.ActivityUtils;
import unnamed.NativeAd;
import unnamed.RadioApi;
import unnamed.RequestObservable;

public class FragmentTopRadios extends RXBaseListFragment<PlayableModel> {

    @Override
    PlayableModel createNativeAdsModel(@NonNull NativeAd nativeAd) {
        // Wrapping the ad as a PlayableModel lets ad rows share the radio list's element type.
        return new PlayableModel(nativeAd);
    }

    @Override
    public BaseRecyclerViewAdapter<PlayableModel> createAdapter(final ArrayList<PlayableModel> list) {
        final RadioAdapter mAdapter = new RadioAdapter(mContext, list);
        mAdapter.setOnMenuListener((view, item) -> ((RadioONMainActivity) mContext).showPopupRadioMenu(view, item));
        mAdapter.setListener(item -> mContext.startPlayingList(item, list));
        mAdapter.setOnFavRadioListener((item, addToFav) -> mContext.updateFavorite(item, mType, addToFav));
        return mAdapter;
    }

    @Override
    protected ArrayList<PlayableModel> doOnNextWithList(final ArrayList<PlayableModel> list, final boolean isCacheModels) {
        // Favorites are marked before the base class mixes in native ad models.
        mContext.mTotalMng.markFavorites(list, 5);
        return addNativeAdsToListModel(list, isCacheModels);
    }

    @Override
    @Nullable
    public RequestObservable<ResultModel<PlayableModel>> getListModelFromServer(final int type, final int loadingPage) {
        if (ActivityUtils.isNetworkAvailable(mContext)) {
            // The endpoint is picked by mType while the type parameter is passed through; any
            // other mType, or no network, returns null and no request is made.
            if (mType == 13) {
                return RadioApi.getEditorChoices(mContext, type, loadingPage);
            } else if (mType == 14) {
                return RadioApi.getNewReleases(mContext, type, loadingPage);
            }
        }
        return null;
    }
}
