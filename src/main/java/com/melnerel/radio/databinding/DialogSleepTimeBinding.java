/*
 * Creates bindings for dialog_sleep_time and exposes its SeekArc and its AppCompatTextView as
 * public final fields, set once at construction. The inflate and bind overloads supply
 * DataBindingUtil.getDefaultComponent() when no component is given. They then call ViewDataBinding
 * with R.layout.dialog_sleep_time, which returns the concrete binding for that layout.
 */
package com.melnerel.radio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melnerel.radio.R;
import com.triggertrap.seekarc.SeekArc;

/**
 * Binding base for dialog_sleep_time; the Impl subclass passes the views it finds to the constructor.
 */
public abstract class DialogSleepTimeBinding extends ViewDataBinding {
  /**
   * Set once in the constructor; callers read the arc through this field.
   */
  @NonNull
  public final SeekArc seekSleep;

  @NonNull
  public final AppCompatTextView tvInfo;

  /**
   * The arguments after _localFieldCount come in this order, seekSleep then tvInfo, matching the
   * subclass call.
   */
  protected DialogSleepTimeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      SeekArc seekSleep,
      AppCompatTextView tvInfo) {
    super(_bindingComponent, _root, _localFieldCount);
    this.seekSleep = seekSleep;
    this.tvInfo = tvInfo;
  }

  @NonNull
  public static DialogSleepTimeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogSleepTimeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogSleepTimeBinding>inflateInternal(inflater, R.layout.dialog_sleep_time, root, attachToRoot, component);
  }

  @NonNull
  public static DialogSleepTimeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogSleepTimeBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Returned unattached; the caller places getRoot() in a parent.
    return ViewDataBinding.<DialogSleepTimeBinding>inflateInternal(inflater, R.layout.dialog_sleep_time, null, false, component);
  }

  public static DialogSleepTimeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogSleepTimeBinding bind(@NonNull View view, @Nullable Object component) {
    return ViewDataBinding.<DialogSleepTimeBinding>bind(component, view, R.layout.dialog_sleep_time);
  }
}
