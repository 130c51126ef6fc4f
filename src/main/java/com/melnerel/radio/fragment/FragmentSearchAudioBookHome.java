/*
 * Audiobook home screen. A search header sits above a list of genres fetched by RadioApi.getGenres
 * with "audiobook". setUpUI adds the header to layoutTop after the base setup. updateDarkMode
 * recolours the header once it exists. Submitting a query, tapping a genre (after the
 * checkShowCatAds callback) and pressing the author button each set the title and show the
 * container. Each then calls goToFragment with a Bundle: "type" is 33 for FragmentAudioBooks and
 * 34 for FragmentAudioBookAuthors.
 */
package com.melnerel.radio.fragment;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.widget.ImageViewCompat;
import androidx.databinding.DataBindingUtil;

import com.google.android.material.R;
import com.melnerel.radio.RadioONMainActivity;
import com.melnerel.radio.adapter.GenreAdapter;
import com.melnerel.radio.baselibs.adapter.BaseRecyclerViewAdapter;
import com.melnerel.radio.baselibs.model.ResultModel;
import com.melnerel.radio.databinding.ActivityAppBarMainBinding;
import com.melnerel.radio.databinding.FragmentRecyclerviewBinding;
import com.melnerel.radio.databinding.ItemHeaderSearchBookBinding;
import com.melnerel.radio.model.GenreModel;

import java.util.ArrayList;

import unnamed.ActivityUtils;
import unnamed.RadioApi;
import unnamed.RequestObservable;

public class FragmentSearchAudioBookHome extends RXBaseListFragment<GenreModel> {
    /**
     * Null until setUpSearchHeader runs. updateDarkMode checks it before touching the header.
     */
    private ItemHeaderSearchBookBinding mSearchViewBinding;

    /**
     * Creating the adapter also makes layoutTop visible, so the header appears together with the
     * list.
     */
    @Override
    public BaseRecyclerViewAdapter<GenreModel> createAdapter(ArrayList<GenreModel> mListModels) {
        ((FragmentRecyclerviewBinding) viewBinding).layoutTop.setVisibility(View.VISIBLE);
        BaseRecyclerViewAdapter<GenreModel> adapter = new GenreAdapter(mContext, mListModels, null);
        adapter.setListener((BaseRecyclerViewAdapter.OnItemClickListener<GenreModel>) genreModel -> goToDetailAudioBookOfGenres(genreModel));
        return adapter;
    }

    @Nullable
    @Override
    public RequestObservable<ResultModel<GenreModel>> getListModelFromServer(int type, int offset) {
        // Offline, no request is returned. type and offset are not used.
        if (ActivityUtils.isNetworkAvailable(mContext)) {
            return RadioApi.getGenres(mContext, "audiobook");
        }
        return null;
    }

    @Override
    public void setUpUI() {
        // Each call inflates and adds one more header, so this must run once for each view.
        super.setUpUI();
        setUpSearchHeader();
    }

    @Override
    public void updateDarkMode(boolean isDarkMode) {
        super.updateDarkMode(isDarkMode);
        // The search label colour for the chosen mode. The other header colours are chosen inside
        // the null check.
        int itemTintColor = ContextCompat.getColor(mContext, isDarkMode ? 2131099788 : 2131099907);

        if (mSearchViewBinding != null) {
            mSearchViewBinding.searchForm.tvSearch.setTextColor(itemTintColor);

            int textColor = ContextCompat.getColor(mContext, isDarkMode ? 2131099796 : 2131099915);
            int textHintColor = ContextCompat.getColor(mContext, isDarkMode ? 2131099794 : 2131099913);
            mSearchViewBinding.searchForm.edSearch.setTextColor(textColor);
            mSearchViewBinding.searchForm.edSearch.setHintTextColor(textHintColor);

            // The hint colour resource also serves as the tint list for the search icon.
            ColorStateList colorStateList = ContextCompat.getColorStateList(mContext, isDarkMode ? 2131099794 : 2131099913);
            ImageViewCompat.setImageTintList(mSearchViewBinding.searchForm.imgSearch, colorStateList);

            mSearchViewBinding.searchForm.layoutEdSearch.setBackgroundResource(isDarkMode ? 2131230985 : 2131230988);
            mSearchViewBinding.btnAuthor.setBackgroundResource(isDarkMode ? 2131230996 : 2131230997);
        }
    }


    private void setUpSearchHeader() {
        // Inflated without attaching, then added with full width and wrap-content height.
        mSearchViewBinding = DataBindingUtil.inflate(getLayoutInflater(), 2131558519, ((FragmentRecyclerviewBinding) viewBinding).layoutTop, false);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ((FragmentRecyclerviewBinding) viewBinding).layoutTop.addView(mSearchViewBinding.getRoot(), layoutParams);

        mSearchViewBinding.searchForm.edSearch.setHint(2131951941);
        // Only the IME search action is handled, and it is consumed even with an empty query.
        // Other actions return false.
        mSearchViewBinding.searchForm.edSearch.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                ActivityUtils.hideKeyboard(mContext, mSearchViewBinding.searchForm.edSearch);
                // A null text counts as "", so an empty query only hides the keyboard.
                String key = mSearchViewBinding.searchForm.edSearch.getText() != null ? mSearchViewBinding.searchForm.edSearch.getText().toString() : "";
                if (!TextUtils.isEmpty(key)) {
                    // The box is cleared before navigating, so returning to this screen shows no
                    // old query.
                    mSearchViewBinding.searchForm.edSearch.setText("");
                    goToSearchAudioBooks(key);
                }
                return true;
            }
            return false;
        });

        mSearchViewBinding.btnAuthor.setOnClickListener(view -> goToAudioBookAuthors());
    }

    private void goToSearchAudioBooks(String key) {
        mContext.setActionBarTitle(2131952263);
        mContext.showHideLayoutContainer(true);
        // The toolbar filter row is shown only for a RadioONMainActivity host. The author screen
        // does not touch it.
        if (mContext instanceof RadioONMainActivity) {
            ((ActivityAppBarMainBinding) ((RadioONMainActivity) mContext).viewBinding).myToolbar.layoutFilter.setVisibility(View.VISIBLE);
        }
        Bundle bundle = new Bundle();
        bundle.putInt("type", 33);
        // The query goes in "search_data". The genre path sends "group_id" in its place, with the
        // same type and tags.
        bundle.putString("search_data", key);
        bundle.putBoolean("allow_more", true);
        bundle.putBoolean("allow_refresh", true);
        bundle.putString("name_screen", getString(2131952263));
        mContext.goToFragment("TAG_FRAGMENT_SEARCH_AUDIOBOOK", R.id.container, FragmentAudioBooks.class.getName(), "TAG_FRAGMENT_SEARCH_AUDIOBOOK_HOME", bundle);
    }

    private void goToDetailAudioBookOfGenres(@NonNull GenreModel genreModel) {
        ((RadioONMainActivity) mContext).checkShowCatAds(genreModel, () -> {
            mContext.setActionBarTitle(genreModel.getName());
            mContext.showHideLayoutContainer(true);
            if (mContext instanceof RadioONMainActivity) {
                ((ActivityAppBarMainBinding) ((RadioONMainActivity) mContext).viewBinding).myToolbar.layoutFilter.setVisibility(View.VISIBLE);
            }
            Bundle bundle = new Bundle();
            bundle.putInt("type", 33);
            // The genre id is passed as a long under "group_id".
            bundle.putLong("group_id", genreModel.getId());
            bundle.putBoolean("allow_more", true);
            bundle.putBoolean("allow_refresh", true);
            bundle.putString("name_screen", genreModel.getName());
            mContext.goToFragment("TAG_FRAGMENT_SEARCH_AUDIOBOOK", R.id.container, FragmentAudioBooks.class.getName(), "TAG_FRAGMENT_SEARCH_AUDIOBOOK_HOME", bundle);
        });
    }

    /**
     * Opens the authors list with type 34 and its own fragment tag, without a query or group id.
     */
    private void goToAudioBookAuthors() {
        mContext.setActionBarTitle(2131952243);
        mContext.showHideLayoutContainer(true);
        Bundle bundle = new Bundle();
        bundle.putInt("type", 34);
        bundle.putBoolean("allow_more", true);
        bundle.putBoolean("allow_refresh", true);
        bundle.putString("name_screen", getString(2131952243));
        mContext.goToFragment("TAG_FRAGMENT_AUTHORS", R.id.container, FragmentAudioBookAuthors.class.getName(), "TAG_FRAGMENT_SEARCH_AUDIOBOOK_HOME", bundle);
    }
}
