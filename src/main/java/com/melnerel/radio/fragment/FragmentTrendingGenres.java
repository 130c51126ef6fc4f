/*
 * Shows a paged genre list whose source and click target depend on the type field, "podcast"
 * unless the bundle's genre_type replaces it. The value is saved under the same key. A podcast
 * genre opens the podcast genre screen with its id and name; any other type opens a radio group by
 * name and id.
 */
package com.melnerel.radio.fragment;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melnerel.radio.RadioONMainActivity;
import com.melnerel.radio.adapter.GenreAdapter;
import com.melnerel.radio.baselibs.adapter.BaseRecyclerViewAdapter;
import com.melnerel.radio.baselibs.model.ResultModel;
import com.melnerel.radio.baselibs.utils.AndroidUtils;
import com.melnerel.radio.dataMng.RetroRadioNetUtils;
import com.melnerel.radio.model.GenreModel;
import com.melnerel.radio.ui.main.compose.MainEvent;

import java.util.ArrayList;

import io.reactivex.Observable;

public class FragmentTrendingGenres extends RXBaseListFragment<GenreModel> {

    /**
     * Default genre kind when no genre_type was passed.
     */
    private String type = "podcast";

    @Override
    public BaseRecyclerViewAdapter<GenreModel> createAdapter(final ArrayList<GenreModel> list) {
        BaseRecyclerViewAdapter<GenreModel> mAdapter = new GenreAdapter(mContext, list, null);
        mAdapter.setListener(item -> {
            // Matched ignoring case, so "Podcast" also opens the podcast screen.
            if (type.equalsIgnoreCase("podcast")) {
                ((RadioONMainActivity) mContext).onMainEvent(new MainEvent.OpenPodcastGenre(item.getId(), item.getName()));
            } else {
                ((RadioONMainActivity) mContext).onMainEvent(new MainEvent.OpenRadioGroup(item.getName(), item.getId(), 1, false));
            }
        });
        return mAdapter;
    }

    @Override
    public void onExtractData(Bundle bundle) {
        super.onExtractData(bundle);
        if (bundle != null) {
            // A bundle without genre_type keeps the current type, so the click handler's
            // equalsIgnoreCase always has a value.
            type = bundle.getString("genre_type", type);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Written under the same key onExtractData reads.
        outState.putString("genre_type", type);
    }

    @Override
    @Nullable
    public Observable<ResultModel<GenreModel>> getListModelFromServer(final int type, final int loadingPage) {
        // The parameter type shadows the field, so this.type names the genre kind and type is the
        // list type from the base class.
        return AndroidUtils.isNetworkAvailable(mContext) ? RetroRadioNetUtils.loadNewGenres(mContext, this.type, type, loadingPage) : null;
    }
}
