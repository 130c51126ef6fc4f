/*
 * Shows a paged list of audiobooks and opens an audiobook's detail screen on tap. The list is
 * narrowed to one author, to one group or to neither, depending on the ids in the argument bundle.
 * onExtractData reads group_id, author_id and the saved keyword, and onSaveInstanceState writes
 * the same keys back, so getListModelFromServer builds the same request after recreation. A search
 * header is added only when no author id is set, and its search action stores keyword and reloads
 * the list. showDialogBookFilterBy saves the chosen filter index and reloads the list, and
 * updateDarkMode recolors the search header when it exists.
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

import com.afollestad.materialdialogs.MaterialDialog;
import com.melnerel.radio.RadioONMainActivity;
import com.melnerel.radio.adapter.AudioBookAdapter;
import com.melnerel.radio.baselibs.activity.BaseFragmentActivity;
import com.melnerel.radio.baselibs.adapter.BaseRecyclerViewAdapter;
import com.melnerel.radio.baselibs.model.ResultModel;
import com.melnerel.radio.databinding.ActivityAppBarMainBinding;
import com.melnerel.radio.databinding.FragmentRecyclerviewBinding;
import com.melnerel.radio.databinding.ItemFormSearchBinding;
import com.melnerel.radio.model.AudioBookModel;

import java.util.ArrayList;

import unnamed.ActivityUtils;
import unnamed.AudioBookPreferences;
import unnamed.RadioApi;
import unnamed.RequestObservable;

public class FragmentAudioBooks extends RXBaseListFragment<AudioBookModel> {

    /**
     * Group whose books are listed. 0, the default when "group_id" is missing, means no group
     * filter.
     */
    private long groupId;
    /**
     * Author whose books are listed, as set by FragmentAudioBookAuthors. A value above 0 takes
     * priority over groupId and also suppresses the search header.
     */
    private long authorId;

    /**
     * it is needed for control search view. Save data before saving to bundle
     */
    private String keyword;

    /**
     * Stays null for author lists, because setUpSearchHeader is skipped when authorId is set.
     */
    private ItemFormSearchBinding mSearchViewBinding;

    private void setUpSearchHeader() {
        // Inflated without attaching to the parent, then added to layoutTop at full width and
        // wrapped height.
        mSearchViewBinding = DataBindingUtil.inflate(getLayoutInflater(),
                2131558503, ((FragmentRecyclerviewBinding) viewBinding).layoutTop, false);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        ((FragmentRecyclerviewBinding) viewBinding).layoutTop.addView(mSearchViewBinding.getRoot(), params);

        mSearchViewBinding.edSearch.setHint(2131951941);
        // Consumes only the IME search action. Any other action returns false and falls through to
        // the default handling.
        mSearchViewBinding.edSearch.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                ActivityUtils.hideKeyboard(mContext, mSearchViewBinding.edSearch);
                String key;
                if (mSearchViewBinding.edSearch.getText() != null) {
                    key = mSearchViewBinding.edSearch.getText().toString();
                } else {
                    key = "";
                }
                // Empty input only hides the keyboard. Otherwise the field is cleared and the text
                // becomes the new keyword.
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
     * Rejects empty keys, so keyword is never set to an empty string through search. The stored
     * keyword is passed by every branch of getListModelFromServer.
     */
    private void startSearch(String key) {
        if (!TextUtils.isEmpty(key)) {
            keyword = key;
            resetLoadData(true);
        }
    }

    @Override
    public void backToHome(BaseFragmentActivity baseFragmentActivity) {
        super.backToHome(baseFragmentActivity);
        if (baseFragmentActivity instanceof RadioONMainActivity) {
            ActivityAppBarMainBinding binding = (ActivityAppBarMainBinding) ((RadioONMainActivity) baseFragmentActivity).viewBinding;
            binding.myToolbar.layoutFilter.setVisibility(View.GONE);
        }
    }

    @Override
    public BaseRecyclerViewAdapter<AudioBookModel> createAdapter(ArrayList<AudioBookModel> models) {
        ((FragmentRecyclerviewBinding) viewBinding).layoutTop.setVisibility(View.VISIBLE);
        BaseRecyclerViewAdapter<AudioBookModel> adapter = new AudioBookAdapter(mContext, models);

        // A tapped book is handed to the main activity's detail screen. The cast assumes mContext
        // is a RadioONMainActivity.
        adapter.setListener(model -> ((RadioONMainActivity) mContext).goToDetailAudioBook(model));

        return adapter;
    }

    @Nullable
    @Override
    public RequestObservable<ResultModel<AudioBookModel>> getListModelFromServer(int offset, int limit) {
        // The request is chosen in priority order: author, then group, then all books. For
        // example, author_id 7 with group_id 3 lists author 7's books. Offline, null is returned
        // instead of a request.
        if (ActivityUtils.isNetworkAvailable(mContext)) {
            if (authorId > 0) {
                return RadioApi.getAudioBooksByAuthor(mContext, authorId, offset, limit, keyword);
            } else if (groupId > 0) {
                return RadioApi.getAudioBooksByGroup(mContext, groupId, offset, limit, keyword);
            } else {
                return RadioApi.getAudioBooks(mContext, offset, limit, keyword);
            }
        }
        return null;
    }

    @Override
    public void onExtractData(Bundle bundle) {
        super.onExtractData(bundle);
        if (bundle != null) {
            // Missing ids default to 0. With both at 0, the unfiltered request is used.
            groupId = bundle.getLong("group_id", 0);
            authorId = bundle.getLong("author_id", 0);
            keyword = bundle.getString("search_data");
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLong("group_id", groupId);
        outState.putLong("author_id", authorId);
        outState.putString("search_data", keyword);
    }

    @Override
    public void setUpUI() {
        super.setUpUI();
        // Author lists get no search header, so mSearchViewBinding stays null and updateDarkMode
        // skips the header.
        if (authorId == 0) {
            setUpSearchHeader();
        }
    }

    /**
     * Builds a dialog from the activity's basic builder and passes the stored filter as the
     * current value. The item callback saves the picked index through AudioBookPreferences,
     * reloads the list from the start with resetLoadData(true) and dismisses the dialog.
     */
    public void showDialogBookFilterBy() {
        int currentFilter = AudioBookPreferences.getFilterBy(mContext);

        MaterialDialog.Builder builder = mContext.createBasicDialogBuilder(2131952215, 2131952196, 0);
        builder.o(2130903049);
        builder.b(true);
        builder.a();
        builder.q(currentFilter, (dialog, itemView, which, text) -> {
            AudioBookPreferences.setFilterBy(mContext, which);
            resetLoadData(true);
            dialog.dismiss();
            // Returning true reports the pick as handled to the dialog library.
            return true;
        });
        MaterialDialog dialog = builder.d();
        dialog.show();

    }

    @Override
    public void updateDarkMode(boolean isDarkMode) {
        super.updateDarkMode(isDarkMode);

        // Same recoloring as the authors screen. Colors are picked from resource-id pairs by
        // isDarkMode and are applied only when the header exists.
        int colorText = ContextCompat.getColor(mContext, isDarkMode ? 2131099788 : 2131099907);
        if (mSearchViewBinding != null) {
            mSearchViewBinding.tvSearch.setTextColor(colorText);
            int colorTitleText = ContextCompat.getColor(mContext, isDarkMode ? 2131099796 : 2131099915);
            int hintTextColor = ContextCompat.getColor(mContext, isDarkMode ? 2131099794 : 2131099913);
            mSearchViewBinding.edSearch.setTextColor(colorTitleText);
            mSearchViewBinding.edSearch.setHintTextColor(hintTextColor);
            ColorStateList stateList = ContextCompat.getColorStateList(mContext, isDarkMode ? 2131099794 : 2131099913);
            ImageViewCompat.setImageTintList(mSearchViewBinding.imgSearch, stateList);
            mSearchViewBinding.layoutEdSearch.setBackgroundResource(isDarkMode ? 2131230985 : 2131230988);
        }
    }
}
