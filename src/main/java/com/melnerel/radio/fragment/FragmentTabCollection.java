/*
 * Builds a fixed menu of three rows, for downloaded podcasts, downloaded books and recorded
 * radios, each opening its fragment in the main container. findView stores the host activity, then
 * adds each row in turn to layoutRoot and keeps its binding, so updateDarkMode can recolour them
 * all later. The two download rows open only if files were downloaded or storage permission is
 * granted; otherwise they show the permission dialog. The permission state also chooses the layout
 * type and whether the screen is offline-only.
 */
package com.melnerel.radio.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import com.google.android.material.R;
import com.melnerel.radio.RadioONMainActivity;
import com.melnerel.radio.baselibs.fragment.BaseFragment;
import com.melnerel.radio.databinding.FragmentTabCollectionBinding;
import com.melnerel.radio.databinding.ItemTabCollectionBinding;

import java.util.ArrayList;

import unnamed.AudioBookPreferences;
import unnamed.TabItemAction;

public class FragmentTabCollection extends BaseFragment<FragmentTabCollectionBinding> {

    /**
     * The host activity, set in findView. Everything below that uses resources or navigation
     * depends on it.
     */
    protected RadioONMainActivity mContext;
    /**
     * Bindings of the added rows, in display order. It is created in findView before any addItem
     * call and nulled in onDestroy.
     */
    private ArrayList<ItemTabCollectionBinding> itemTabBindings;

    public FragmentTabCollection() {

    }

    @Override
    @NonNull
    protected FragmentTabCollectionBinding getViewBinding(@NonNull LayoutInflater inflater, ViewGroup container) {
        return FragmentTabCollectionBinding.inflate(inflater, container, false);
    }

    /**
     * Each call adds one row at the bottom of layoutRoot, so the call order sets the display
     * order. Only rows with haveMargin get the dimension resource as a top margin; the first row
     * gets none.
     */
    private void addItem(boolean isDarkMode, @StringRes int titleId, @DrawableRes int resIconId, boolean haveMargin, @NonNull TabItemAction listener) {
        // Inflated without attaching, because addView below attaches it with explicit layout
        // params.
        ItemTabCollectionBinding addItemBinding = DataBindingUtil.inflate(getLayoutInflater(), 2131558533, viewBinding.layoutRoot, false);
        itemTabBindings.add(addItemBinding);
        addItemBinding.tvTitle.setText(titleId);
        addItemBinding.imgView.setImageResource(resIconId);

        // set color theme
        updateItemColor(isDarkMode, addItemBinding);

        // add click listener
        addItemBinding.layoutContentItem.setOnClickListener(v -> listener.perform());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int marginTopDp = haveMargin ? mContext.getResources().getDimensionPixelOffset(2131165394) : 0;
        params.topMargin = marginTopDp;
        viewBinding.layoutRoot.addView(addItemBinding.getRoot(), params);
    }

    /**
     * Sets the row background, card, title, chevron, ripple and icon background from the same
     * dark/light choice, so a row is never left partly themed.
     */
    private void updateItemColor(boolean isDarkMode, ItemTabCollectionBinding binding) {
        int background = ContextCompat.getColor(mContext, isDarkMode ? 2131099783 : 2131099902);
        int textColor = ContextCompat.getColor(mContext, isDarkMode ? 2131099785 : 2131099904);
        int textIconColor = ContextCompat.getColor(mContext, isDarkMode ? 2131099786 : 2131099905);
        binding.layoutContentItem.setBackgroundColor(background);
        binding.cardView.setCardBackgroundColor(background);
        binding.tvTitle.setTextColor(textColor);
        binding.imgChevron.setTextColor(textIconColor);
        binding.layoutRipple.setRippleColor(ContextCompat.getColor(mContext, isDarkMode ? 2131099792 : 2131099911));
        binding.imgView.setBackgroundColor(ContextCompat.getColor(mContext, isDarkMode ? 2131099768 : 2131099886));
    }

    @Override
    public void findView() {
        // Must come first, because addItem and updateItemColor read mContext.
        mContext = (RadioONMainActivity) requireActivity();
        boolean isDarkMode = AudioBookPreferences.isDarkMode(mContext);
        // Must be created before addItem, which appends to it.
        itemTabBindings = new ArrayList<>();
        addItem(isDarkMode, 2131952229, 2131231183, false, this::goToDownloadedPodCast);
        addItem(isDarkMode, 2131952228, 2131231180, true, this::goToDownloadedBook);
        addItem(isDarkMode, 2131952252, 2131231166, true, this::goToRecordFiles);
    }

    // go to audio book downloaded
    public void goToDownloadedBook() {
        // Either flag is enough to open the screen. With permission the screen is refreshable and
        // online; without it, it only shows offline data.
        boolean haveDownloadedFile = AudioBookPreferences.hasDownloadedFiles(mContext);
        boolean haveDownloadSdcardPermisson = mContext.checkStoragePermissions();
        if (haveDownloadedFile || haveDownloadSdcardPermisson) {
            // For example, with downloaded files but no permission, the type is 26, allow_refresh
            // is false and offline_data is true. With permission the type is 35 whatever the files
            // flag says.
            int layoutType = haveDownloadSdcardPermisson ? 35 : 26;
            mContext.setActionBarTitle(2131952228);
            mContext.showHideLayoutContainer(true);
            Bundle data = new Bundle();
            data.putInt("type", layoutType);
            data.putBoolean("allow_refresh", haveDownloadSdcardPermisson);
            data.putBoolean("offline_data", !haveDownloadSdcardPermisson);
            data.putString("name_screen", getString(2131952228));
            mContext.goToFragment("TAG_FRAGMENT_DOWNLOADED_BOOK", R.id.container, FragmentDownloadedAudioBook.class.getName(),
                    data);
        } else {
            // Reached only when there are no downloaded files and no permission.
            mContext.showPermissionDownloadDialog();
        }
    }

    // go to media downloaded
    public void goToDownloadedPodCast() {
        boolean haveDownloadedFile = AudioBookPreferences.hasDownloadedFiles(mContext);
        boolean isDownloadFromLib = mContext.checkStoragePermissions();
        if (haveDownloadedFile || isDownloadFromLib) {
            // Same rule as the book row. Without permission the type is 10 with offline data only;
            // with permission it is 23 and refreshable.
            int layoutType = isDownloadFromLib ? 23 : 10;
            mContext.setActionBarTitle(2131952229);
            mContext.showHideLayoutContainer(true);
            Bundle data = new Bundle();
            data.putInt("type", layoutType);
            data.putBoolean("allow_refresh", isDownloadFromLib);
            data.putBoolean("offline_data", !isDownloadFromLib);
            data.putString("name_screen", getString(2131952229));
            mContext.goToFragment("TAG_FRAGMENT_DOWNLOADED_PODCAST", R.id.container, FragmentDownloadedPodcast.class.getName(),
                    data);
        } else {
            mContext.showPermissionDownloadDialog();
        }
    }

    /**
     * Needs no permission check. It always opens the recordings screen, refreshable and set to
     * fetch online.
     */
    public void goToRecordFiles() {
        mContext.setActionBarTitle(2131952252);
        mContext.showHideLayoutContainer(true);
        Bundle data = new Bundle();
        data.putInt("type", 11);
        data.putBoolean("allow_refresh", true);
        data.putBoolean("always_get_online", true);
        data.putString("name_screen", getString(2131952252));
        mContext.goToFragment("TAG_FRAGMENT_MY_RECORD", R.id.container, FragmentRecordedRadios.class.getName(),
                data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (itemTabBindings != null) {
            itemTabBindings.clear();
            itemTabBindings = null;
        }
    }

    @Override
    public void updateDarkMode(boolean isDarkMode) {
        super.updateDarkMode(isDarkMode);
        // The null and empty check lets this run before findView or after onDestroy without
        // touching any rows.
        if (itemTabBindings != null && itemTabBindings.size() > 0) {
            for (ItemTabCollectionBinding binding : itemTabBindings) {
                updateItemColor(isDarkMode, binding);
            }
        }
    }
}
