/*
 * Gives typed access to the dialog_term_of_condition layout through one TextView field,
 * tvTermInfo, plus static factories that either bind an existing view or inflate the layout. The
 * overloads without a component fetch DataBindingUtil's default component and forward to the
 * deprecated overloads that take one explicitly. Those call ViewDataBinding's bind or
 * inflateInternal with the layout id and cast the result to this type.
 */
package com.melnerel.radio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melnerel.radio.R;

public abstract class DialogTermOfConditionBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvTermInfo;

  /**
   * A subclass passes the view it found for tvTermInfo; the super call records the component, the
   * root view and how many observable local fields the subclass tracks.
   */
  protected DialogTermOfConditionBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView tvTermInfo) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvTermInfo = tvTermInfo;
  }

  public static DialogTermOfConditionBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static DialogTermOfConditionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogTermOfConditionBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The layout id tells ViewDataBinding which binding to produce for the view; the result is
    // cast to this abstract type.
    return (DialogTermOfConditionBinding)bind(component, view, R.layout.dialog_term_of_condition);
  }

  @Deprecated
  @NonNull
  public static DialogTermOfConditionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (DialogTermOfConditionBinding)inflateInternal(inflater, R.layout.dialog_term_of_condition, root, attachToRoot, component);
  }

  @NonNull
  public static DialogTermOfConditionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogTermOfConditionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and no attach, the inflated root has no container and gets no layout
    // parameters from one.
    return (DialogTermOfConditionBinding)inflateInternal(inflater, R.layout.dialog_term_of_condition, null, false, component);
  }
}
