/*
 * Gives typed entry points for the dialog_download_episode layout: the inflate overloads build a
 * new view tree and the bind overloads wrap a tree that already exists. Every overload ends in a
 * ViewDataBinding helper that receives R.layout.dialog_download_episode. The overloads without a
 * component argument pass DataBindingUtil.getDefaultComponent() to the deprecated overloads that
 * take one.
 */
package com.melnerel.radio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melnerel.radio.R;

/**
 * Binding base for dialog_download_episode; the Impl subclass passes the views it finds to the constructor.
 */
public abstract class DialogDownloadEpisodeBinding extends ViewDataBinding {
  protected DialogDownloadEpisodeBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static DialogDownloadEpisodeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // When attachToRoot is false, root only supplies layout parameters and the inflated view comes
    // back unattached.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogDownloadEpisodeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogDownloadEpisodeBinding>inflateInternal(inflater, R.layout.dialog_download_episode, root, attachToRoot, component);
  }

  @NonNull
  public static DialogDownloadEpisodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogDownloadEpisodeBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Passes a null parent with false, so the inflated root takes no layout parameters from any
    // parent.
    return ViewDataBinding.<DialogDownloadEpisodeBinding>inflateInternal(inflater, R.layout.dialog_download_episode, null, false, component);
  }

  public static DialogDownloadEpisodeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogDownloadEpisodeBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id is passed along, so the view should be the root of a dialog_download_episode
    // tree.
    return ViewDataBinding.<DialogDownloadEpisodeBinding>bind(component, view, R.layout.dialog_download_episode);
  }
}
