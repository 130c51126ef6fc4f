/*
 * Gives typed entry points for the activity_equalizer layout: the inflate overloads build a new
 * view tree and the bind overloads wrap a tree that already exists. Every overload ends in a
 * ViewDataBinding helper that receives R.layout.activity_equalizer. The overloads without a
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
 * Binding base for activity_equalizer; the Impl subclass passes the views it finds to the constructor.
 */
public abstract class ActivityEqualizerBinding extends ViewDataBinding {
  protected ActivityEqualizerBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static ActivityEqualizerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // When attachToRoot is false, root only supplies layout parameters and the inflated view comes
    // back unattached.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityEqualizerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityEqualizerBinding>inflateInternal(inflater, R.layout.activity_equalizer, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityEqualizerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityEqualizerBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Passes a null parent with false, so the inflated root takes no layout parameters from any
    // parent.
    return ViewDataBinding.<ActivityEqualizerBinding>inflateInternal(inflater, R.layout.activity_equalizer, null, false, component);
  }

  public static ActivityEqualizerBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityEqualizerBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id is passed along, so the view should be the root of an activity_equalizer tree.
    return ViewDataBinding.<ActivityEqualizerBinding>bind(component, view, R.layout.activity_equalizer);
  }
}
