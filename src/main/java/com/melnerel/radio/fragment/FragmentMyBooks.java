/*
 * Shows a list of audiobooks in which a tap sends a MainEvent.OpenBook to the host activity. This
 * screen builds no server request. When notifyData runs before an adapter exists, it calls
 * onRefreshData instead of relying on the adapter. setUpUI only sets the RecyclerView's bottom
 * padding.
 */
package com.melnerel.radio.fragment;

import androidx.annotation.Nullable;

import com.melnerel.radio.RadioONMainActivity;
import com.melnerel.radio.adapter.AudioBookAdapter;
import com.melnerel.radio.baselibs.adapter.BaseRecyclerViewAdapter;
import com.melnerel.radio.baselibs.model.ResultModel;
import com.melnerel.radio.databinding.FragmentRecyclerviewBinding;
import com.melnerel.radio.model.AudioBookModel;
import com.melnerel.radio.ui.main.compose.MainEvent;

import java.util.ArrayList;

import io.reactivex.Observable;

public class FragmentMyBooks extends RXBaseListFragment<AudioBookModel> {

    @Override
    public BaseRecyclerViewAdapter<AudioBookModel> createAdapter(ArrayList<AudioBookModel> mListModels) {
        BaseRecyclerViewAdapter<AudioBookModel> adapter = new AudioBookAdapter(mContext, mListModels);
        // The explicit cast fixes the lambda's target type as OnItemClickListener<AudioBookModel>.
        // The activity cast means the host must be a RadioONMainActivity.
        adapter.setListener((BaseRecyclerViewAdapter.OnItemClickListener<AudioBookModel>) audioBookModel -> ((RadioONMainActivity) mContext).onMainEvent(new MainEvent.OpenBook(audioBookModel)));
        return adapter;
    }

    @Nullable
    @Override
    public Observable<ResultModel<AudioBookModel>> getListModelFromServer(int type, int offset) {
        // No request exists for this screen, so every call returns null whatever type and offset
        // are.
        return null;
    }
    @Override
    public void notifyData() {
        super.notifyData();
        // With no adapter yet, the base notification has nothing to update, so a refresh is
        // started instead.
        if (mAdapter == null) {
            onRefreshData();
        }
    }

    /**
     * Does not call super.setUpUI. Only the bottom padding, taken from a dimension resource, is
     * applied.
     */
    @Override
    public void setUpUI() {
        ((FragmentRecyclerviewBinding) viewBinding).recyclerView.setPadding(0, 0, 0, mContext.getResources().getDimensionPixelOffset(2131165394));
    }
}
