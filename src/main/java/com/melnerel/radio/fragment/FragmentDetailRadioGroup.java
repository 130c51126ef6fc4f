/*
 * Lists the radio stations of one group, found by the group id and type passed in the bundle. When
 * online, each page is requested from RadioApi with the base class's position and count. Each
 * loaded list goes through mTotalMng.f0 and then gets native-ad entries, wrapped as PlayableModel.
 * The adapter wires play, popup-menu and favourite actions, and going back home hides the main
 * toolbar's filter layout.
 */
package com.melnerel.radio.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melnerel.radio.RadioONMainActivity;
import com.melnerel.radio.adapter.RadioAdapter;
import com.melnerel.radio.baselibs.activity.BaseFragmentActivity;
import com.melnerel.radio.baselibs.adapter.BaseRecyclerViewAdapter;
import com.melnerel.radio.baselibs.model.ResultModel;
import com.melnerel.radio.databinding.ActivityAppBarMainBinding;
import com.melnerel.radio.model.PlayableModel;

import java.util.ArrayList;

import unnamed.ActivityUtils;
import unnamed.NativeAd;
import unnamed.RadioApi;
import unnamed.RequestObservable;

public class FragmentDetailRadioGroup extends RXBaseListFragment<PlayableModel> {
    /**
     * Becomes -1 when the bundle lacks "group_id".
     */
    private long groupId;
    /**
     * Stays 1 only when no bundle arrives. A bundle without "group_type" sets it to 0, because
     * getInt defaults to 0.
     */
    private int groupType = 1;

    @Override
    public void backToHome(BaseFragmentActivity host) {
        super.backToHome(host);
        if (host instanceof RadioONMainActivity) {
            ActivityAppBarMainBinding binding = (ActivityAppBarMainBinding) ((RadioONMainActivity) host).viewBinding;
            // Hides the toolbar filter when this screen hands control back to the home screen.
            binding.myToolbar.layoutFilter.setVisibility(View.GONE);
        }
    }

    @Override
    public BaseRecyclerViewAdapter<PlayableModel> createAdapter(ArrayList<PlayableModel> listModels) {
        RadioAdapter adapter = new RadioAdapter(mContext, listModels);
        adapter.setListener(model -> mContext.startPlayingList(model, listModels));
        // Assumes the host is the main activity, which owns the radio popup.
        adapter.setOnMenuListener((view, model) -> ((RadioONMainActivity) mContext).showPopupRadioMenu(view, model));
        adapter.setOnFavRadioListener((model, isLove) -> mContext.updateFavorite(model, mType, isLove));
        return adapter;
    }

    @Override
    protected ArrayList<PlayableModel> doOnNextWithList(ArrayList<PlayableModel> listModels, boolean isResume) {
        mContext.mTotalMng.f0(listModels, 5);
        // Ads are inserted into the processed list, and isResume is passed through unchanged.
        return addNativeAdsToListModel(listModels, isResume);
    }

    @Override
    PlayableModel createNativeAdsModel(@NonNull NativeAd nativeAd) {
        return new PlayableModel(nativeAd);
    }

    @Nullable
    @Override
    public RequestObservable<ResultModel<PlayableModel>> getListModelFromServer(int firstPosition, int numItems) {
        if (ActivityUtils.isNetworkConnected(mContext)) {
            // The paging window goes straight to the API. Offline, the method returns null.
            return RadioApi.getGroupRadios(mContext, groupType, groupId, firstPosition, numItems, null);
        }
        return null;
    }

    @Override
    public void onExtractData(Bundle bundle) {
        super.onExtractData(bundle);
        if (bundle != null) {
            groupId = bundle.getLong("group_id", -1L);
            groupType = bundle.getInt("group_type");
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Both values are saved unconditionally, so a restore gets back what onExtractData read,
        // including the defaults.
        outState.putLong("group_id", groupId);
        outState.putInt("group_type", groupType);
    }
}
