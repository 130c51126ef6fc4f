/*
 * Base fragment that inflates a view binding and, once per instance in onActivityCreated, reads
 * its identity (home fragment id or tag, screen title, tab flag, type) from the arguments or saved
 * state, then calls findView and may start loading. startLoadData runs onLoadData at most once
 * until resetLoadData clears the isLoadingData guard. backToHome removes this fragment in one
 * transaction and shows the home fragment found by id or tag, optionally copying its title to the
 * activity.
 */
package com.melnerel.radio.baselibs.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewbinding.ViewBinding;

import com.melnerel.radio.baselibs.activity.BaseActivity;

/**
 * Base for screens held by a BaseActivity; the bundle keys read in onExtractData and
 * written in onSaveInstanceState must stay identical or restored fragments lose their home link
 * and type.
 */
public abstract class BaseFragment<T extends ViewBinding> extends Fragment {
  /**
   * Container id used to find the home fragment; when positive it takes precedence over
   * mNameFragment.
   */
  public int mIdFragment;
  public String mNameFragment;
  public String mNameScreen;
  protected T viewBinding;
  protected boolean isDestroy;
  public Bundle mSavedInstanceState;

  private boolean isLoadingData;
  private boolean isExtractData;
  private boolean isTab;
  private boolean isFirstInTab;

  /**
   * -1 means no type was given; the same default is used when reading the bundle.
   */
  protected int mType = -1;

  public abstract void findView();

  public void backToHome(BaseActivity baseFragmentActivity) {
    backToHome(baseFragmentActivity, true);
  }

  public Fragment getFragmentHome(FragmentActivity mActivity) {
    Fragment home = null;
    // With an id of 0, which getInt returns when the key is absent, the tag lookup is used
    // instead; if both are absent the result is null and backToHome only removes this fragment.
    if (mIdFragment > 0) {
      home = mActivity.getSupportFragmentManager().findFragmentById(mIdFragment);
    } else if (!TextUtils.isEmpty(mNameFragment)) {
      home = mActivity.getSupportFragmentManager().findFragmentByTag(mNameFragment);
    }
    return home;
  }

  public String getScreenName() {
    return mNameScreen;
  }

  public boolean isCheckBack() {
    return false;
  }

  public boolean isLoadingData() {
    return isLoadingData;
  }

  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // The flag makes extraction, findView and the first load run once per instance even if
    // onActivityCreated is called again.
    if (!isExtractData) {
      isExtractData = true;
      if (savedInstanceState == null) {
        onExtractData(getArguments());
      } else {
        // Set before onExtractData so that method sees a restore and pushes the title to the
        // activity.
        mSavedInstanceState = savedInstanceState;
        onExtractData(savedInstanceState);
      }

      findView();
      // A tab fragment loads here only when it is marked first in tab, so setFirstInTab must be
      // called before this point; other tabs load only when startLoadData is called later.
      if (!isTab || isFirstInTab) {
        startLoadData();
      }
    }
  }

  @NonNull
  protected abstract T getViewBinding(@NonNull LayoutInflater inflater, ViewGroup container);

  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    viewBinding = getViewBinding(inflater, container);
    return viewBinding.getRoot();
  }

  @Override
  public void onDestroy() {
    isDestroy = true;
    super.onDestroy();
  }

  public void onExtractData(Bundle bundle) {
    if (bundle != null) {
      mNameFragment = bundle.getString("name_fragment");
      mIdFragment = bundle.getInt("id_fragment");
      mNameScreen = bundle.getString("name_screen");
      isTab = bundle.getBoolean("is_tab", false);
      mType = bundle.getInt("type", -1);

      // Only on restore is the title pushed, because the activity no longer holds it; the cast
      // assumes the host is a BaseActivity.
      if (mSavedInstanceState != null) {
        if (getActivity() != null) {
          BaseActivity baseActivity = (BaseActivity) getActivity();
          baseActivity.setTitleText(mNameScreen);
        }
      }
    }
  }

  protected void onLoadData() {

  }

  @Override
  public void onSaveInstanceState(@NonNull Bundle outState) {
    super.onSaveInstanceState(outState);
    try {
      outState.putInt("id_fragment", mIdFragment);
      outState.putString("name_fragment", mNameFragment);
      outState.putString("name_screen", mNameScreen);
      outState.putInt("type", mType);
      outState.putBoolean("is_tab", isTab);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public void resetLoadData(boolean isLoadData) {
    isLoadingData = false;
    if (isLoadData) {
      startLoadData();
    }
  }

  public void setFirstInTab(boolean firstInTab) {
    isFirstInTab = firstInTab;
  }

  public void startLoadData() {
    // isLoadingData stays true after onLoadData returns, so further calls do nothing until
    // resetLoadData clears it.
    if (getActivity() != null && !isLoadingData) {
      isLoadingData = true;
      onLoadData();
    }
  }

  public void updateDarkMode(boolean isDark) {
    // Clears the guard without reloading, so the next startLoadData call runs onLoadData again.
    resetLoadData(false);
  }

  public void backToHome(BaseActivity baseFragmentActivity, boolean isSetActionbarTitle) {
    try {
      FragmentTransaction transaction = baseFragmentActivity.getSupportFragmentManager().beginTransaction();
      transaction.remove(BaseFragment.this);
      Fragment screenHome = getFragmentHome(baseFragmentActivity);

      if (screenHome != null) {
        if (isSetActionbarTitle) {
          // The cast assumes the home fragment is a BaseFragment; any other type throws before
          // commit, and the catch below swallows it, so this fragment is not removed.
          String titleScreen = ((BaseFragment) screenHome).getScreenName();
          if (!TextUtils.isEmpty(titleScreen)) {
            baseFragmentActivity.setTitleText(titleScreen);
          }
        }
        transaction.show(screenHome);
      }
      transaction.commit();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
