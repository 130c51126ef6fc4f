/*
 * Inflates or binds the toolbar-with-back layout. Because its constructor takes no views, it
 * exposes no fields of its own, only the ViewDataBinding root. The overloads without a component
 * ask DataBindingUtil for its default component and pass it to the deprecated overloads, which are
 * the only ones that name R.layout.item_toolbar_with_back.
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
 * Binding base for item_toolbar_with_back; the Impl subclass passes the views it finds to the constructor.
 */
public abstract class ItemToolbarWithBackBinding extends ViewDataBinding {
  /**
   * Takes only what ViewDataBinding needs; the subclass passes a local field count of 0, as
   * nothing in the layout is observed.
   */
  protected ItemToolbarWithBackBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static ItemToolbarWithBackBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemToolbarWithBackBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true, the inflated view is added to root; the binding is returned
    // either way.
    return ViewDataBinding.<ItemToolbarWithBackBinding>inflateInternal(inflater, R.layout.item_toolbar_with_back, root, attachToRoot, component);
  }

  @NonNull
  public static ItemToolbarWithBackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemToolbarWithBackBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ItemToolbarWithBackBinding>inflateInternal(inflater, R.layout.item_toolbar_with_back, null, false, component);
  }

  public static ItemToolbarWithBackBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemToolbarWithBackBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells ViewDataBinding which binding class to build for the view.
    return ViewDataBinding.<ItemToolbarWithBackBinding>bind(component, view, R.layout.item_toolbar_with_back);
  }
}
