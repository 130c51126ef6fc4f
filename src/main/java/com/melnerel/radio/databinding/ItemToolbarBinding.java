/*
 * Gives typed access to the two RelativeLayout sections of the toolbar layout, along with the
 * static ways to obtain a binding for it. Each inflate and bind overload without a component
 * argument gets DataBindingUtil's default component and forwards to its deprecated twin. That twin
 * hands R.layout.item_toolbar to ViewDataBinding's inflate or bind.
 */
package com.melnerel.radio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melnerel.radio.R;

/**
 * Binding base for item_toolbar; the Impl subclass passes the views it finds to the constructor.
 */
public abstract class ItemToolbarBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout layoutFilter;

  @NonNull
  public final RelativeLayout layoutSearch;

  /**
   * The fields are final and set once here from views the subclass has already found, so they stay
   * fixed for the life of the binding.
   */
  protected ItemToolbarBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout layoutFilter,
      RelativeLayout layoutSearch) {
    super(_bindingComponent, _root, _localFieldCount);
    this.layoutFilter = layoutFilter;
    this.layoutSearch = layoutSearch;
  }

  @NonNull
  public static ItemToolbarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemToolbarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemToolbarBinding>inflateInternal(inflater, R.layout.item_toolbar, root, attachToRoot, component);
  }

  @NonNull
  public static ItemToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemToolbarBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // With no parent, the root is inflated unattached and takes no layout parameters from any
    // container.
    return ViewDataBinding.<ItemToolbarBinding>inflateInternal(inflater, R.layout.item_toolbar, null, false, component);
  }

  public static ItemToolbarBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemToolbarBinding bind(@NonNull View view, @Nullable Object component) {
    // For a view already inflated from item_toolbar; the layout id tells ViewDataBinding which
    // binding to build for it.
    return ViewDataBinding.<ItemToolbarBinding>bind(component, view, R.layout.item_toolbar);
  }
}
