package com.melnerel.radio.fragment;

import androidx.annotation.Nullable;

import com.melnerel.radio.adapter.RadioAdapter;
import com.melnerel.radio.baselibs.adapter.BaseRecyclerViewAdapter;
import com.melnerel.radio.baselibs.model.ResultModel;
import com.melnerel.radio.model.PlayableModel;

import java.util.ArrayList;

import unnamed.ActivityUtils;
import unnamed.RadioApi;
import unnamed.RequestObservable;

/**
 * Favourites kept on the server; rows are taken out locally when they are unfavourited.
 */
public class FragmentCloudFavorite extends RXBaseListFragment<PlayableModel> {

    @Override
    public BaseRecyclerViewAdapter<PlayableModel> createAdapter(ArrayList<PlayableModel> models) {
        RadioAdapter radioAdapter = new RadioAdapter(mContext, models);
        // Playback gets the adapter's whole list, so a tap plays within the loaded favourites.
        radioAdapter.setListener(station -> mContext.startPlayingList(station, models));
        radioAdapter.setOnFavRadioListener((radioStation, isAdded) -> mContext.updateFavorite(radioStation,
                FragmentCloudFavorite.this.mType, isAdded));

        return radioAdapter;
    }

    @Nullable
    @Override
    public RequestObservable<ResultModel<PlayableModel>> getListModelFromServer(int offset, int limit) {
        if (ActivityUtils.isNetworkAvailable(mContext)) {
            return RadioApi.getFavorites(mContext, offset, limit);
        }
        return null;
    }

    @Override
    public void notifyFavorite(long id, boolean isAdded) {
        if (!isAdded) {
            deleteModel(id);
        }
    }
}
