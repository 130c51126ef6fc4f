/*
 * Shows the user's favorite stations, loaded page by page from the server, and starts playback
 * when a station is tapped. Toggling a station's favorite is reported to the activity together
 * with this fragment's mType. When notifyFavorite reports a removal, that item is deleted from the
 * list, and additions leave the list unchanged.
 */
package com.melnerel.radio.fragment;

import androidx.annotation.Nullable;

import com.melnerel.radio.RadioONMainActivity;
import com.melnerel.radio.adapter.RadioAdapter;
import com.melnerel.radio.baselibs.adapter.BaseRecyclerViewAdapter;
import com.melnerel.radio.baselibs.model.ResultModel;
import com.melnerel.radio.baselibs.utils.AndroidUtils;
import com.melnerel.radio.dataMng.RetroRadioNetUtils;
import com.melnerel.radio.model.PlayableModel;
import com.melnerel.radio.ui.main.compose.MainEvent;

import java.util.ArrayList;

import io.reactivex.Observable;

public class FragmentCloudFavorite extends RXBaseListFragment<PlayableModel> {

    @Override
    public BaseRecyclerViewAdapter<PlayableModel> createAdapter(ArrayList<PlayableModel> models) {
        RadioAdapter radioAdapter = new RadioAdapter(mContext, models);
        // The whole loaded list is sent with the tapped station in the PlayRadio event.
        radioAdapter.setListener(station -> ((RadioONMainActivity) mContext).onMainEvent(new MainEvent.PlayRadio(station, models)));
        radioAdapter.setOnFavRadioListener((radioStation, isAdded) -> mContext.onFavoriteToggled(radioStation,
                FragmentCloudFavorite.this.mType, isAdded));

        return radioAdapter;
    }

    @Nullable
    @Override
    public Observable<ResultModel<PlayableModel>> getListModelFromServer(int offset, int limit) {
        // Returns null when offline. Otherwise it requests limit stations starting at offset.
        if (AndroidUtils.isNetworkAvailable(mContext)) {
            return RetroRadioNetUtils.loadFavRadios(mContext, offset, limit);
        }
        return null;
    }

    @Override
    public void notifyFavorite(long id, boolean isAdded) {
        // Only removals change the list, and the unfavorited station is removed by id.
        if (!isAdded) {
            deleteModel(id);
        }
    }
}
