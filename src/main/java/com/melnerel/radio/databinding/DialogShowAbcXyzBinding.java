/*
 * Offers the ways to get a binding over dialog_show_abc_xyz: inflating the layout with or without
 * a parent, or binding a view that was inflated elsewhere. Each overload lacking a component
 * passes DataBindingUtil.getDefaultComponent() on to its deprecated counterpart. Those hand
 * R.layout.dialog_show_abc_xyz to ViewDataBinding, which returns the concrete subclass for that
 * layout.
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
 * Binding base for dialog_show_abc_xyz; the Impl subclass passes the views it finds to the constructor.
 */
public abstract class DialogShowAbcXyzBinding extends ViewDataBinding {
  /**
   * The subclass for this layout passes 0 for _localFieldCount, as it observes no fields.
   */
  protected DialogShowAbcXyzBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static DialogShowAbcXyzBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogShowAbcXyzBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // If root is null the view is returned unattached, even when attachToRoot is true.
    return ViewDataBinding.<DialogShowAbcXyzBinding>inflateInternal(inflater, R.layout.dialog_show_abc_xyz, root, attachToRoot, component);
  }

  @NonNull
  public static DialogShowAbcXyzBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogShowAbcXyzBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<DialogShowAbcXyzBinding>inflateInternal(inflater, R.layout.dialog_show_abc_xyz, null, false, component);
  }

  public static DialogShowAbcXyzBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogShowAbcXyzBinding bind(@NonNull View view, @Nullable Object component) {
    // view should be the root of an inflated dialog_show_abc_xyz layout.
    return ViewDataBinding.<DialogShowAbcXyzBinding>bind(component, view, R.layout.dialog_show_abc_xyz);
  }
}
