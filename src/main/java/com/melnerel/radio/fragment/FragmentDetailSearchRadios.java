/*
 * Radio station search screen built on the list base fragment. A search header is inflated into
 * the top layout; submitting non-empty text stores the keyword and calls resetLoadData(true).
 * getListModelFromServer then queries RadioApi.searchRadios with the page, the page size, the
 * saved country id and the keyword. Each loaded list passes through doOnNextWithList, which
 * updates item states and then inserts native-ad entries built by createNativeAdsModel. The
 * keyword is kept across recreation under "search_data", and the header colors are set by
 * updateDarkMode.
 */
package com.melnerel.radio.fragment;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.widget.ImageViewCompat;
import androidx.databinding.DataBindingUtil;

import com.melnerel.radio.R;
import com.melnerel.radio.RadioONMainActivity;
import com.melnerel.radio.adapter.RadioAdapter;
import com.melnerel.radio.baselibs.activity.BaseFragmentActivity;
import com.melnerel.radio.baselibs.adapter.BaseRecyclerViewAdapter;
import com.melnerel.radio.baselibs.model.ResultModel;
import com.melnerel.radio.databinding.ActivityAppBarMainBinding;
import com.melnerel.radio.databinding.ItemFormSearchBinding;
import com.melnerel.radio.model.PlayableModel;

import java.util.ArrayList;

import unnamed.ActivityUtils;
import unnamed.AudioBookPreferences;
import unnamed.NativeAd;
import unnamed.RadioApi;
import unnamed.RequestObservable;

public class FragmentDetailSearchRadios extends RXBaseListFragment<PlayableModel> {
  /**
   * Null until setUpSearchHeader runs, which is why updateDarkMode checks it.
   */
  private ItemFormSearchBinding mSearchViewBinding;
  /**
   * Search term, set by startSearch or restored from the bundle. It is null before either happens
   * and is passed as-is to the radio search.
   */
  private String keyword;
  /**
   * Stays false until the first showLoading call, so the header is hidden during that call only.
   */
  private boolean isFirstTimeShowSearch;

  /**
   * The keyword is saved only when it is non-empty, so onExtractData restores null otherwise.
   */
  @Override
  public void onSaveInstanceState(@NonNull Bundle outState) {
    super.onSaveInstanceState(outState);
    if (!TextUtils.isEmpty(keyword)) {
      outState.putString("search_data", keyword);
    }
  }

  /**
   * No theme colors are applied here; the header keeps its layout colors until updateDarkMode
   * runs. The view is added explicitly because it was inflated without attaching.
   */
  private void setUpSearchHeader() {
    mSearchViewBinding =
        DataBindingUtil.inflate(getLayoutInflater(), R.layout.item_form_search, viewBinding.layoutTop, false);
    LinearLayout.LayoutParams layoutParams =
        new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    viewBinding.layoutTop.addView(mSearchViewBinding.getRoot(), layoutParams);
    // Only the IME search action is consumed. Empty text just hides the keyboard, while non-empty
    // text clears the box and starts the search.
    mSearchViewBinding.edSearch.setOnEditorActionListener((v, actionId, event) -> {
      if (actionId == EditorInfo.IME_ACTION_SEARCH) {
        ActivityUtils.hideKeyboard(mContext, mSearchViewBinding.edSearch);
        String keywordSearch = "";
        if (mSearchViewBinding.edSearch.getText() != null) {
          keywordSearch = mSearchViewBinding.edSearch.getText().toString();
        }
        if (!TextUtils.isEmpty(keywordSearch)) {
          mSearchViewBinding.edSearch.setText("");
          startSearch(keywordSearch);
        }
        return true;
      }
      return false;
    });
  }

  /**
   * Blank input leaves the current keyword and results untouched; otherwise the list is reloaded
   * with the new keyword.
   */
  private void startSearch(String keyword) {
    if (!TextUtils.isEmpty(keyword)) {
      this.keyword = keyword;
      resetLoadData(true);
    }
  }

  /**
   * Wraps a native ad in a PlayableModel so it can share the list with stations.
   */
  @Override
  PlayableModel createNativeAdsModel(@NonNull NativeAd nativeAd) {
    return new PlayableModel(nativeAd);
  }

  @Override
  public void setUpUI() {
    super.setUpUI();
    setUpSearchHeader();
  }

  @Override
  protected ArrayList<PlayableModel> doOnNextWithList(ArrayList<PlayableModel> listModels, boolean isRefreshOrLoadNext) {
    // States are updated before the ads are added, so the ad entries inserted next are not passed
    // to updateListStates.
    mContext.mTotalMng.updateListStates(listModels, 5);
    return addNativeAdsToListModel(listModels, isRefreshOrLoadNext);
  }

  /**
   * Besides the base behavior, hides the toolbar filter layout when the caller is
   * RadioONMainActivity; other callers get only the base behavior.
   */
  @Override
  public void backToHome(BaseFragmentActivity caller) {
    super.backToHome(caller);
    if (caller instanceof RadioONMainActivity) {
      ((ActivityAppBarMainBinding) ((RadioONMainActivity) caller).viewBinding).myToolbar.layoutFilter
          .setVisibility(View.GONE);
    }
  }

  @Nullable
  @Override
  public BaseRecyclerViewAdapter<PlayableModel> createAdapter(ArrayList<PlayableModel> listRadios) {
    viewBinding.layoutTop.setVisibility(View.VISIBLE);
    final RadioAdapter radioAdapter = new RadioAdapter(mContext, listRadios);
    // The cast requires the host to be RadioONMainActivity.
    radioAdapter.setOnMenuListener((view1, model) -> ((RadioONMainActivity) mContext).showPopupRadioMenu(view1, model));
    // Playback receives the whole adapter list along with the tapped station.
    radioAdapter.setListener(model -> mContext.startPlayingList(model, listRadios));
    // mType, taken from the base class, tells updateFavorite which list the change belongs to.
    radioAdapter.setOnFavRadioListener((model, isAdded) -> mContext.updateFavorite(model, mType, isAdded));
    return radioAdapter;
  }

  /**
   * Example: the first call hides the header, and every later call, whether loading starts or
   * stops, shows it.
   */
  @Override
  protected void showLoading(boolean isLoading) {
    super.showLoading(isLoading);
    if (!isFirstTimeShowSearch) {
      isFirstTimeShowSearch = true;
      viewBinding.layoutTop.setVisibility(View.GONE);
    } else {
      viewBinding.layoutTop.setVisibility(View.VISIBLE);
    }
  }

  @Nullable
  @Override
  public RequestObservable<ResultModel<PlayableModel>> getListModelFromServer(int page, int itemPerPage) {
    // Returns null when offline; otherwise the stored country id is passed along with the keyword.
    if (ActivityUtils.isOnline(mContext)) {
      int countryId = AudioBookPreferences.getCountryId(mContext);
      return RadioApi.searchRadios(mContext, page, itemPerPage, countryId, keyword);
    }
    return null;
  }

  @Override
  public void onExtractData(Bundle bundle) {
    super.onExtractData(bundle);
    if (bundle != null) {
      keyword = bundle.getString("search_data");
    }
  }

  /**
   * The null check covers theme changes that arrive before setUpUI has inflated the header.
   */
  @Override
  public void updateDarkMode(boolean isDarkMode) {
    super.updateDarkMode(isDarkMode);
    int colorText = ContextCompat.getColor(mContext, isDarkMode ? R.color.color_text_1 :
            R.color.color_previous_text_view_dark);
    if (mSearchViewBinding != null) {
      mSearchViewBinding.tvSearch.setTextColor(colorText);

      int colorTextEditSearch = ContextCompat.getColor(mContext, isDarkMode ?
              R.color.color_text_10 : R.color.color_text_10_dark);
      int hintColor = ContextCompat.getColor(mContext, isDarkMode ?
              R.color.color_hint : R.color.color_text_hint_dark);
      mSearchViewBinding.edSearch.setTextColor(colorTextEditSearch);
      mSearchViewBinding.edSearch.setHintTextColor(hintColor);
      int tintIcon = R.color.color_hint;
      if (!isDarkMode) {
        tintIcon = R.color.color_text_hint_dark;
      }
      ColorStateList colorStateList = ContextCompat.getColorStateList(mContext, tintIcon);
      ImageViewCompat.setImageTintList(mSearchViewBinding.imgSearch, colorStateList);
      // The background drawable switches with the theme, alongside the text, hint and icon colors
      // set above.
      mSearchViewBinding.layoutEdSearch.setBackgroundResource(isDarkMode ?
              R.drawable.bg_conner_10 : R.drawable.bg_conner_10_dark);
    }
  }
}
