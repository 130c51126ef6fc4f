/*
 * Lists themes fetched from the server page by page. Picking one saves it, redraws the list,
 * clears the theme-dirty flag and applies the theme color to the activity. With no network no
 * request is made.
 */
package com.melnerel.radio.fragment;

import androidx.annotation.Nullable;

import com.melnerel.radio.adapter.ThemeAdapter;
import com.melnerel.radio.baselibs.adapter.BaseRecyclerViewAdapter;
import com.melnerel.radio.baselibs.model.ResultModel;
import com.melnerel.radio.model.ThemeModel;

import java.util.ArrayList;

import unnamed.ActivityUtils;
import unnamed.AudioBookPreferences;
import unnamed.RadioApi;
import unnamed.RequestObservable;

public class FragmentTheme extends RXBaseListFragment<ThemeModel> {

    @Override
    public BaseRecyclerViewAdapter<ThemeModel> createAdapter(final ArrayList<ThemeModel> list) {
        BaseRecyclerViewAdapter<ThemeModel> mAdapter = new ThemeAdapter(mContext, list);
        mAdapter.setListener(item -> {
            AudioBookPreferences.saveTheme(mContext, item);
            // Redraws the list so the saved theme shows as picked.
            notifyData();
            AudioBookPreferences.setThemeDirty(mContext, false);
            mContext.updateThemeColor(false);
        });
        return mAdapter;
    }

    @Override
    @Nullable
    public RequestObservable<ResultModel<ThemeModel>> getListModelFromServer(final int type, final int loadingPage) {
        // Returns null when offline, so the base class makes no request.
        return ActivityUtils.isNetworkAvailable(mContext) ? RadioApi.getThemes(mContext, type, loadingPage) : null;
    }
}
