/*
 * Exposes the filter header's four views as final fields, among them a MaterialRippleLayout. It
 * also offers static factories that inflate item_header_filter_by or bind an existing view. Every
 * factory ends in ViewDataBinding's inflateInternal or bind with that layout id. When no component
 * is passed, it defaults to DataBindingUtil's.
 */
package com.melnerel.radio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.balysv.materialripple.MaterialRippleLayout;
import com.melnerel.radio.R;

/**
 * Binding base for item_header_filter_by; the Impl subclass passes the views it finds to the constructor.
 */
public abstract class ItemHeaderFilterByBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout btnFilterBy;

  @NonNull
  public final AppCompatImageView imgFilter;

  @NonNull
  public final MaterialRippleLayout layoutRippleFilter;

  @NonNull
  public final AppCompatTextView tvFilterBy;

  /**
   * Parameters follow field-name order, not layout order.
   */
  protected ItemHeaderFilterByBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout btnFilterBy,
      AppCompatImageView imgFilter,
      MaterialRippleLayout layoutRippleFilter,
      AppCompatTextView tvFilterBy) {
    // ViewDataBinding keeps the component, root and observable-field count; the views are assigned
    // after that.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnFilterBy = btnFilterBy;
    this.imgFilter = imgFilter;
    this.layoutRippleFilter = layoutRippleFilter;
    this.tvFilterBy = tvFilterBy;
  }

  @NonNull
  public static ItemHeaderFilterByBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // attachToRoot false means the parent only provides layout parameters, and the caller adds the
    // view.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemHeaderFilterByBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemHeaderFilterByBinding>inflateInternal(inflater, R.layout.item_header_filter_by, root, attachToRoot, component);
  }

  @NonNull
  public static ItemHeaderFilterByBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent, through the two-argument overload.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemHeaderFilterByBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ItemHeaderFilterByBinding>inflateInternal(inflater, R.layout.item_header_filter_by, null, false, component);
  }

  public static ItemHeaderFilterByBinding bind(@NonNull View view) {
    // For a view already inflated from item_header_filter_by; the default component is supplied.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemHeaderFilterByBinding bind(@NonNull View view, @Nullable Object component) {
    // Yields the binding already on view for this layout id, or creates one.
    return ViewDataBinding.<ItemHeaderFilterByBinding>bind(component, view, R.layout.item_header_filter_by);
  }
}
