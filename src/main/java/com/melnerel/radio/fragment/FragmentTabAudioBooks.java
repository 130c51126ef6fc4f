/*
 * Shows a paged list of audio books with a "filter by" header above it. Each tapped book opens its
 * detail screen. The filter button opens a single-choice dialog that saves the chosen index in
 * AudioBookPreferences and reloads the list, so the server request can follow the new filter.
 * goToSearchHome hides the toolbar search and opens the audiobook search screen.
 */
package com.melnerel.radio.fragment;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.material.R;
import com.melnerel.radio.RadioONMainActivity;
import com.melnerel.radio.adapter.AudioBookAdapter;
import com.melnerel.radio.baselibs.adapter.BaseRecyclerViewAdapter;
import com.melnerel.radio.baselibs.model.ResultModel;
import com.melnerel.radio.databinding.ItemHeaderFilterByBinding;
import com.melnerel.radio.model.AudioBookModel;

import java.util.ArrayList;

import unnamed.ActivityUtils;
import unnamed.AudioBookPreferences;
import unnamed.RadioApi;
import unnamed.RequestObservable;

public class FragmentTabAudioBooks extends RXBaseListFragment<AudioBookModel> {

    /**
     * Filter header binding. It is created in setUpUI and read without a null check in
     * updateDarkMode, so setUpUI must run before any theme update.
     */
    private ItemHeaderFilterByBinding viewBindingH;

    public FragmentTabAudioBooks() {

    }

    @Override
    public BaseRecyclerViewAdapter<AudioBookModel> createAdapter(ArrayList<AudioBookModel> mData) {
        // The filter header in layoutTop is made visible only once data arrives and an adapter is
        // built.
        viewBinding.layoutTop.setVisibility(View.VISIBLE);
        BaseRecyclerViewAdapter<AudioBookModel> mAdapter = new AudioBookAdapter(mContext, mData);
        mAdapter.setListener(model -> {
            // go to the audio book detail
            ((RadioONMainActivity) mContext).goToDetailAudioBook(model);
        });
        return mAdapter;
    }

    @Nullable
    @Override
    public RequestObservable<ResultModel<AudioBookModel>> getListModelFromServer(int paged, int timeout) {
        // Passes paged and timeout through to the request and returns null when offline.
        return ActivityUtils.isOnline(mContext) ? RadioApi.getListAudioBooks(mContext, paged, timeout) : null;
    }

    /**
     * Casts the host to RadioONMainActivity to hide the toolbar search layout, so this screen
     * needs that activity as its host. The Bundle asks the search screen to read its cache and
     * always fetch online.
     */
    public void goToSearchHome() {
        ((RadioONMainActivity) mContext).viewBinding.myToolbar.layoutSearch.setVisibility(View.GONE);
        mContext.setActionBarTitle(2131952263);
        mContext.showHideLayoutContainer(true);
        Bundle data = new Bundle();
        data.putInt("type", 32);
        data.putBoolean("always_get_online", true);
        data.putBoolean("read_cache", true);
        data.putBoolean("cache_when_no_data", true);
        data.putString("name_screen", getString(2131952263));
        mContext.goToFragment("TAG_FRAGMENT_SEARCH_AUDIOBOOK_HOME", R.id.container, FragmentSearchAudioBookHome.class.getName(),
                0, data);
    }

    @Override
    public void setUpUI() {
        super.setUpUI();
        viewBindingH = DataBindingUtil
                .inflate(getLayoutInflater(), 2131558515, viewBinding.layoutTop, false);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Added with full width and wrapped height, so the header spans the top area above the
        // list.
        viewBinding.layoutTop.addView(viewBindingH.getRoot(), params);

        // config listener
        viewBindingH.btnFilterBy.setOnClickListener(v -> {
            showDialogBookFilterBy();
        });
    }

    // display dialog to choose the book filter
    public void showDialogBookFilterBy() {
        // The saved index preselects the current choice when the dialog opens.
        int currentPosition = AudioBookPreferences.getBookFilterBy(mContext);
        MaterialDialog.Builder builder = mContext.createBasicDialogBuilder(2131952215, 2131952196, 0);
        builder.items(2130903049);
        builder.b(true);
        builder.a();
        builder.itemsCallbackSingleChoice(currentPosition, (dialog, view, which, text) -> {
            // The chosen index is saved before resetLoadData, so the reload sees the new filter.
            AudioBookPreferences.setBookFilterBy(mContext, which);
            // reset load data for request change.
            resetLoadData(true);
            dialog.dismiss();
            // Returning true accepts the selection. The dialog has already been dismissed by hand
            // just above.
            return true;
        });
        builder.build().show();
    }

    @Override
    public void updateDarkMode(boolean isDarkMode) {
        super.updateDarkMode(isDarkMode);
        // set color theme
        int textColor = ContextCompat.getColor(mContext, isDarkMode ? 2131099797 : 2131099916);
        ColorStateList colorStateList = ContextCompat.getColorStateList(mContext, isDarkMode ? 2131099797 : 2131099916);

        // set color for view
        viewBindingH.tvFilterBy.setTextColor(textColor);
        viewBindingH.imgFilter.setImageTintList(colorStateList);
        viewBindingH.layoutRippleFilter.setRippleColor(ContextCompat.getColor(mContext, isDarkMode ? 2131099792 : 2131099911));
    }

}
