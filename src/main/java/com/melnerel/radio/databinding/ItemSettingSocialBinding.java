/*
 * Binding type for the item_setting_social layout, which exposes no named views and holds only the
 * root, available through getRoot. The static inflate methods create the layout through
 * ViewDataBinding.inflateInternal, and bind wraps an existing view. Each overload without a
 * component forwards to its deprecated twin with DataBindingUtil's default component.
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
 * Binding base for item_setting_social; the Impl subclass passes the views it finds to the constructor.
 */
public abstract class ItemSettingSocialBinding extends ViewDataBinding {
  /**
   * Takes no view arguments because the layout maps no ids; _localFieldCount is passed straight to
   * ViewDataBinding.
   */
  protected ItemSettingSocialBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static ItemSettingSocialBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemSettingSocialBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemSettingSocialBinding>inflateInternal(inflater, R.layout.item_setting_social, root, attachToRoot, component);
  }

  @NonNull
  public static ItemSettingSocialBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemSettingSocialBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // No parent and attachToRoot false, so the caller must add the returned root itself.
    return ViewDataBinding.<ItemSettingSocialBinding>inflateInternal(inflater, R.layout.item_setting_social, null, false, component);
  }

  /**
   * Wraps an already inflated item_setting_social view rather than inflating a new one.
   */
  public static ItemSettingSocialBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemSettingSocialBinding bind(@NonNull View view, @Nullable Object component) {
    return ViewDataBinding.<ItemSettingSocialBinding>bind(component, view, R.layout.item_setting_social);
  }
}
