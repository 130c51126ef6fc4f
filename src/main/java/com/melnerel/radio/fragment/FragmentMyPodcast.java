/*
 * Shows a list of podcasts in which a tap sends a MainEvent.OpenPodcast to the host activity. No
 * server request is built. notifyData falls back to onRefreshData while no adapter exists. setUpUI
 * only gives the RecyclerView a bottom padding.
 */
package com.melnerel.radio.fragment;

import androidx.annotation.Nullable;

import com.melnerel.radio.RadioONMainActivity;
import com.melnerel.radio.adapter.PodCastAdapter;
import com.melnerel.radio.baselibs.adapter.BaseRecyclerViewAdapter;
import com.melnerel.radio.baselibs.model.ResultModel;
import com.melnerel.radio.databinding.FragmentRecyclerviewBinding;
import com.melnerel.radio.itunes.model.PodCastModel;
import com.melnerel.radio.ui.main.compose.MainEvent;

import java.util.ArrayList;

import io.reactivex.Observable;

public class FragmentMyPodcast extends RXBaseListFragment<PodCastModel> {

    @Override
    public BaseRecyclerViewAdapter<PodCastModel> createAdapter(ArrayList<PodCastModel> mListModels) {
        BaseRecyclerViewAdapter<PodCastModel> adapter = new PodCastAdapter(mContext, mListModels, null);
        // The cast requires a RadioONMainActivity host, or a tap throws ClassCastException.
        adapter.setListener(podCastModel -> ((RadioONMainActivity) mContext).onMainEvent(new MainEvent.OpenPodcast(podCastModel)));
        return adapter;
    }

    @Nullable
    @Override
    public Observable<ResultModel<PodCastModel>> getListModelFromServer(int type, int offset) {
        // Always null, so this screen never supplies a server request.
        return null;
    }

    @Override
    public void notifyData() {
        super.notifyData();
        // Before any adapter has been created, the notification turns into a refresh.
        if (mAdapter == null) {
            onRefreshData();
        }
    }

    /**
     * Replaces the base setup without calling super, and only sets the bottom padding from a
     * dimension resource.
     */
    @Override
    public void setUpUI() {
        ((FragmentRecyclerviewBinding) viewBinding).recyclerView.setPadding(0, 0, 0, mContext.getResources().getDimensionPixelOffset(2131165394));
    }
}
