/*
 * Podcast search screen built on the list base fragment. A search box is inflated into the top
 * layout; submitting non-empty text stores the keyword and calls resetLoadData(true), and
 * getListModelFromServer then supplies the results. When the iTunes search flag is on, those
 * results come from an iTunes podcast search run inside a RequestObservable, with blocked podcasts
 * filtered out; otherwise the keyword goes to RadioApi.searchPodcasts with paging. The keyword is
 * written under the "search_data" key in onSaveInstanceState and read back in onExtractData, and
 * the header colors follow the dark-mode setting both at setup and on every theme change.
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
import com.melnerel.radio.adapter.PodCastAdapter;
import com.melnerel.radio.baselibs.adapter.BaseRecyclerViewAdapter;
import com.melnerel.radio.baselibs.model.ResultModel;
import com.melnerel.radio.databinding.ItemFormSearchBinding;
import com.melnerel.radio.itunes.model.PodCastModel;
import com.melnerel.radio.itunes.model.SearchResultModel;

import java.util.ArrayList;
import java.util.Iterator;

import unnamed.ActivityUtils;
import unnamed.AudioBookPreferences;
import unnamed.ItunesApi;
import unnamed.LogUtils;
import unnamed.PluralUtils;
import unnamed.RadioApi;
import unnamed.RequestObservable;

public class FragmentDetailSearchPodcasts extends RXBaseListFragment<PodCastModel> {

  /**
   * Search header binding. It stays null until setUpSearchHeader runs, which is why updateDarkMode
   * checks it before use.
   */
  private ItemFormSearchBinding mSearchViewBinding;
  /**
   * Current search term. It is set only by startSearch with a non-empty value or restored from the
   * bundle, and is null before either happens.
   */
  private String keyword;
  /**
   * Stays false until the first showLoading call, so the header is hidden during that call only.
   */
  private boolean isFirstTimeShowSearch;

  /**
   * Runs the iTunes search synchronously and wraps it in a ResultModel with code 200. A null
   * search result still returns that model, but with no list set on it.
   */
  private ResultModel<PodCastModel> getResultSearchPodcast() {
    ResultModel<PodCastModel> resultNews = new ResultModel<>(200);
    // The keyword is URL-encoded before the search. The limit of 100 is fixed, so this path
    // ignores page and itemPerPage.
    String keywordEncode = PluralUtils.urlEncode(keyword);
    SearchResultModel searchResult =
        ItunesApi.search(keywordEncode, "podcast", "podcast", 100);
    if (searchResult != null) {
      ArrayList<PodCastModel> listResultNews = searchResult.getListPodcasts();
      // A missing list becomes an empty one, so a non-null search result never leaves the model
      // without a list.
      if (listResultNews == null) {
        listResultNews = new ArrayList<>();
      }
      resultNews.setListModels(listResultNews);

      // Drop podcasts that must not be shown
      Iterator<PodCastModel> iterator = listResultNews.iterator();
      while (iterator.hasNext()) {
        PodCastModel model = iterator.next();
        if (mContext.mTotalMng.isBlockedPodcast(model)) {
          LogUtils.debug("RADIO_ON", "=====>removed podcast=" + model.getName());
          // Removing through the iterator lets the list change while it is being walked without a
          // ConcurrentModificationException.
          iterator.remove();
        }
      }
    }
    return resultNews;
  }

  /**
   * The keyword is saved only when it is non-empty. For a null or empty keyword the key is left
   * out, so onExtractData reads back null.
   */
  @Override
  public void onSaveInstanceState(@NonNull Bundle outState) {
    super.onSaveInstanceState(outState);
    if (!TextUtils.isEmpty(keyword)) {
      outState.putString("search_data", keyword);
    }
  }

  /**
   * The header is inflated with attachToRoot false and then added explicitly at full width and
   * wrap-content height. Colors are set here only for dark mode; light mode keeps the layout
   * defaults until updateDarkMode runs.
   */
  private void setUpSearchHeader(boolean isDarkMode) {
    mSearchViewBinding =
        DataBindingUtil.inflate(getLayoutInflater(), R.layout.item_form_search, viewBinding.layoutTop, false);
    mSearchViewBinding.edSearch.setHint(R.string.search_for_radios_and_more);
    if (isDarkMode) {
      int colorText = ContextCompat.getColor(mContext, R.color.color_text_1);
      mSearchViewBinding.tvSearch.setTextColor(colorText);

      int colorTextEditSearch = ContextCompat.getColor(mContext, R.color.color_text_10);
      int hintColor = ContextCompat.getColor(mContext, R.color.color_hint);
      mSearchViewBinding.edSearch.setTextColor(colorTextEditSearch);
      mSearchViewBinding.edSearch.setHintTextColor(hintColor);
      mSearchViewBinding.layoutEdSearch.setBackgroundResource(R.drawable.bg_conner_10);

      ImageViewCompat.setImageTintList(mSearchViewBinding.imgSearch,
          ContextCompat.getColorStateList(mContext, R.color.color_icon_1));
    }
    LinearLayout.LayoutParams layoutParams =
        new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    viewBinding.layoutTop.addView(mSearchViewBinding.getRoot(), layoutParams);
    // Only the IME search action is consumed (returns true); other actions return false and fall
    // through to default handling. Empty text hides the keyboard but starts nothing, while
    // non-empty text clears the box before searching.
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
   * Empty keywords are ignored, so the previous keyword and list stay in place. Example: "jazz"
   * sets the keyword and reloads; "" does nothing.
   */
  private void startSearch(String keyword) {
    if (!TextUtils.isEmpty(keyword)) {
      this.keyword = keyword;
      resetLoadData(true);
    }
  }

  @Override
  public void setUpUI() {
    super.setUpUI();
    boolean isDarkMode = AudioBookPreferences.isDarkMode(mContext);
    setUpSearchHeader(isDarkMode);
  }

  @Nullable
  @Override
  public BaseRecyclerViewAdapter<PodCastModel> createAdapter(ArrayList<PodCastModel> listPodCasts) {
    // Makes the top layout visible again, undoing the hide done by the first showLoading call.
    viewBinding.layoutTop.setVisibility(View.VISIBLE);
    BaseRecyclerViewAdapter<PodCastModel> adapter = new PodCastAdapter(mContext, listPodCasts, null);
    // The cast requires the host to be RadioONMainActivity; a tap opens that podcast's detail.
    adapter.setListener(model -> ((RadioONMainActivity) mContext).goToDetailPodcast(model));
    return adapter;
  }

  /**
   * Example: the first call, whatever its argument, hides the header, and every later call shows
   * it, so the header stays hidden from the first call until the next one.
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
  public RequestObservable<ResultModel<PodCastModel>> getListModelFromServer(int page, int itemPerPage) {
    // Returns null when offline.
    if (ActivityUtils.isOnline(mContext)) {
      // The iTunes path does not use page or itemPerPage, so each call returns the same set of up
      // to 100 results.
      if (mContext.mTotalMng.isItunesSearchEnabled()) {
        return RequestObservable.create(emitter -> {
          try {
            // Emits only while still subscribed. A search exception is printed and forwarded as
            // onError, again only if the emitter is not disposed.
            if (!emitter.isDisposed()) {
              emitter.onNext(getResultSearchPodcast());
              emitter.onComplete();
            }
          } catch (Exception e) {
            e.printStackTrace();
            if (!emitter.isDisposed()) {
              emitter.onError(e);
            }
          }
        });
      }
      return RadioApi.searchPodcasts(mContext, page, itemPerPage, keyword);
    }
    return null;
  }

  /**
   * Reads the keyword under the same "search_data" key that onSaveInstanceState writes. A missing
   * key gives null.
   */
  @Override
  public void onExtractData(Bundle bundle) {
    super.onExtractData(bundle);
    if (bundle != null) {
      keyword = bundle.getString("search_data");
    }
  }

  /**
   * Handles both themes, whereas setup handles only dark mode. In dark mode the icon tint here is
   * color_hint, not the color_icon_1 used at setup.
   */
  @Override
  public void updateDarkMode(boolean isDarkMode) {
    super.updateDarkMode(isDarkMode);
    int colorText =
        ContextCompat.getColor(mContext, isDarkMode ? R.color.color_text_1 : R.color.color_previous_text_view_dark);
    // The null check covers calls made before setUpUI has inflated the header.
    if (mSearchViewBinding != null) {
      mSearchViewBinding.tvSearch.setTextColor(colorText);

      int colorTextEditSearch =
          ContextCompat.getColor(mContext, isDarkMode ? R.color.color_text_10 : R.color.color_text_10_dark);
      int hintColor = ContextCompat.getColor(mContext, isDarkMode ? R.color.color_hint : R.color.color_text_hint_dark);
      mSearchViewBinding.edSearch.setTextColor(colorTextEditSearch);
      mSearchViewBinding.edSearch.setHintTextColor(hintColor);
      int tintIcon = R.color.color_hint;
      if (!isDarkMode) {
        tintIcon = R.color.color_text_hint_dark;
      }
      ColorStateList colorStateList = ContextCompat.getColorStateList(mContext, tintIcon);
      ImageViewCompat.setImageTintList(mSearchViewBinding.imgSearch, colorStateList);
      mSearchViewBinding.layoutEdSearch
          .setBackgroundResource(isDarkMode ? R.drawable.bg_conner_10 : R.drawable.bg_conner_10_dark);
    }
  }
}
