/*
 * Gives callers a binding for dialog_storage_permission, either freshly inflated or wrapped around
 * an existing view. Overloads without a component pass DataBindingUtil.getDefaultComponent() to
 * the deprecated ones that take a component. Those call ViewDataBinding with
 * R.layout.dialog_storage_permission and return the subclass the library maps to that id.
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
 * Binding base for dialog_storage_permission; the Impl subclass passes the views it finds to the constructor.
 */
public abstract class DialogStoragePermissionBinding extends ViewDataBinding {
  /**
   * _localFieldCount counts the observable fields watched by the subclass; it passes 0.
   */
  protected DialogStoragePermissionBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static DialogStoragePermissionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogStoragePermissionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // attachToRoot only takes effect when root is non-null.
    return ViewDataBinding.<DialogStoragePermissionBinding>inflateInternal(inflater, R.layout.dialog_storage_permission, root, attachToRoot, component);
  }

  @NonNull
  public static DialogStoragePermissionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogStoragePermissionBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Always inflates without a parent and without attaching, so root attributes that depend on a
    // parent layout are not applied.
    return ViewDataBinding.<DialogStoragePermissionBinding>inflateInternal(inflater, R.layout.dialog_storage_permission, null, false, component);
  }

  public static DialogStoragePermissionBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogStoragePermissionBinding bind(@NonNull View view, @Nullable Object component) {
    // Expects view to be the root of an inflated dialog_storage_permission layout.
    return ViewDataBinding.<DialogStoragePermissionBinding>bind(component, view, R.layout.dialog_storage_permission);
  }
}
