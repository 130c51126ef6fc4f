/*
 * Shows a paged, searchable list of audiobook authors and opens the audiobooks of the author the
 * user taps. The base list fragment calls setUpUI, createAdapter and getListModelFromServer. The
 * search header's IME search action stores the typed text in keyword and calls
 * resetLoadData(true), so later server requests carry that keyword. keyword is read from the
 * "search_data" bundle entry in onExtractData and written under the same key in
 * onSaveInstanceState, so a search survives recreation. updateDarkMode recolors the search header
 * only after it has been inflated.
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
import com.melnerel.radio.adapter.AuthorAdapter;
import com.melnerel.radio.baselibs.adapter.BaseRecyclerViewAdapter;
import com.melnerel.radio.baselibs.model.ResultModel;
import com.melnerel.radio.databinding.FragmentRecyclerviewBinding;
import com.melnerel.radio.databinding.ItemFormSearchBinding;
import com.melnerel.radio.model.AuthorModel;

import java.util.ArrayList;

import unnamed.ActivityUtils;
import unnamed.RadioApi;
import unnamed.RequestObservable;

public class FragmentAudioBookAuthors extends RXBaseListFragment<AuthorModel> {

    /**
     * it is needed for control search view. Save data before saving to bundle
     */
    private String keyword;
    /**
     * Binding of the search header added to layoutTop. It stays null until setUpSearchHeader runs,
     * which is why updateDarkMode checks it before use.
     */
    private ItemFormSearchBinding mSearchViewBinding;

    /**
     * Sets the action bar title to the author's name, shows the layout container and opens a
     * FragmentAudioBooks whose bundle carries author_id. That fragment builds its request from
     * author_id before any other id, so it lists only this author's books and shows no search
     * header.
     */
    private void goToAuthorAudioBooks(@NonNull AuthorModel model) {
        mContext.setActionBarTitle(model.getName());
        mContext.showHideLayoutContainer(true);
        Bundle bundle = new Bundle();
        bundle.putInt("type", 33);
        bundle.putLong("author_id", model.getId());
        bundle.putBoolean("allow_more", true);
        bundle.putBoolean("allow_refresh", true);
        bundle.putString("name_screen", model.getName());

        mContext.goToFragment("TAG_FRAGMENT_SEARCH_AUDIOBOOK", R.id.container,
                FragmentAudioBooks.class.getName(), "TAG_FRAGMENT_AUTHORS", bundle);
        // Tracking runs only when the activity has an analytics manager. The cast assumes mContext
        // is a RadioONMainActivity.
        if (((RadioONMainActivity)mContext).analyticsManager != null) {
            ((RadioONMainActivity) mContext).analyticsManager.trackAuthor(model.getId(), 5);
        }
    }

    private void setUpSearchHeader() {
        // Inflated without attaching to the parent, then added explicitly at full width and
        // wrapped height.
        mSearchViewBinding = DataBindingUtil.inflate(getLayoutInflater(),
                2131558503, ((FragmentRecyclerviewBinding) viewBinding).layoutTop, false);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        ((FragmentRecyclerviewBinding)viewBinding).layoutTop.addView(mSearchViewBinding.getRoot(), params);

        mSearchViewBinding.edSearch.setHint(2131951942);
        // Only the IME search action is consumed (returns true). Any other action returns false,
        // so the default handling still runs.
        mSearchViewBinding.edSearch.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                ActivityUtils.hideKeyboard(mContext, mSearchViewBinding.edSearch);
                String key;
                if (mSearchViewBinding.edSearch.getText() != null) {
                    key = mSearchViewBinding.edSearch.getText().toString();
                } else {
                    key = "";
                }
                // Blank input only hides the keyboard. Non-empty input clears the field before
                // searching, so the box is empty again while the keyword is used.
                if (!TextUtils.isEmpty(key)) {
                    mSearchViewBinding.edSearch.setText("");
                    startSearch(key);
                }
                return true;
            }
            return false;
        });
    }

    /**
     * Empty keys are rejected here as well, so a search never replaces keyword with an empty
     * string. Once stored, keyword is what getListModelFromServer passes on the next request.
     */
    private void startSearch(String key) {
        if (!TextUtils.isEmpty(key)) {
            keyword = key;
            resetLoadData(true);
        }
    }

    @Override
    public BaseRecyclerViewAdapter<AuthorModel> createAdapter(ArrayList<AuthorModel> models) {
        ((FragmentRecyclerviewBinding)viewBinding).layoutTop.setVisibility(View.VISIBLE);
        BaseRecyclerViewAdapter<AuthorModel> adapter = new AuthorAdapter(mContext, models);
        adapter.setListener(model -> goToAuthorAudioBooks(model));

        return adapter;
    }

    @Nullable
    @Override
    public RequestObservable<ResultModel<AuthorModel>> getListModelFromServer(int displayPage, int display) {
        // Returns null when offline instead of a request. keyword is null until a search is made
        // or a saved value is restored.
        if (ActivityUtils.isNetworkAvailable(mContext)) {
            return RadioApi.getAuthors(mContext, displayPage, display, keyword);

        }
        return null;
    }

    @Override
    public void onExtractData(Bundle bundle) {
        // A bundle without "search_data" leaves keyword null, which means an unfiltered author
        // list.
        super.onExtractData(bundle);
        if (bundle != null) {
            keyword = bundle.getString("search_data");
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("search_data", keyword);
    }

    @Override
    public void setUpUI() {
        super.setUpUI();
        // Each call inflates and adds another header to layoutTop and replaces mSearchViewBinding.
        setUpSearchHeader();
    }

    @Override
    public void updateDarkMode(boolean isDarkMode) {
        super.updateDarkMode(isDarkMode);

        // Every color is picked from a pair of resource ids by isDarkMode. colorText is resolved
        // even without a header but is applied only inside the null check.
        int colorText = ContextCompat.getColor(mContext, isDarkMode ? 2131099788 : 2131099907);
        if (mSearchViewBinding != null) {
            mSearchViewBinding.tvSearch.setTextColor(colorText);
            int colorTitleText = ContextCompat.getColor(mContext, isDarkMode ? 2131099796 : 2131099915);
            int hintTextColor = ContextCompat.getColor(mContext, isDarkMode ? 2131099794 : 2131099913);
            mSearchViewBinding.edSearch.setTextColor(colorTitleText);
            mSearchViewBinding.edSearch.setHintTextColor(hintTextColor);
            ColorStateList stateList = ContextCompat.getColorStateList(mContext, isDarkMode ? 2131099794 : 2131099913);
            ImageViewCompat.setImageTintList(mSearchViewBinding.imgSearch, stateList);
            // The field background is swapped as well, so the header fully follows the current
            // mode.
            mSearchViewBinding.layoutEdSearch.setBackgroundResource(isDarkMode ? 2131230985 : 2131230988);
        }
    }

}
