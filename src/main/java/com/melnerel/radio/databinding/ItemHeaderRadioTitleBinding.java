/*
 * Typed access to the views of the item_header_radio_title layout: a ripple container, a
 * RecyclerView and two text views, each held in a final field that a subclass fills once through
 * the protected constructor. Callers get an instance in one of two ways: inflate the layout with a
 * static inflate method, which goes through ViewDataBinding.inflateInternal, or wrap an already
 * inflated view with bind. The overloads without a component argument forward to the deprecated
 * ones, passing DataBindingUtil's default component.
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
import androidx.recyclerview.widget.RecyclerView;

import com.balysv.materialripple.MaterialRippleLayout;
import com.melnerel.radio.R;

/**
 * Binding base for item_header_radio_title; the Impl subclass passes the views it finds to the constructor.
 */
public abstract class ItemHeaderRadioTitleBinding extends ViewDataBinding {
  @NonNull
  public final MaterialRippleLayout layoutRippleMore;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final AppCompatTextView tvSeeMore;

  @NonNull
  public final AppCompatTextView tvTitle;

  /**
   * View references arrive already located and cast by the subclass; _localFieldCount goes to
   * ViewDataBinding as the number of observable fields it tracks.
   */
  protected ItemHeaderRadioTitleBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialRippleLayout layoutRippleMore,
      RecyclerView recyclerView,
      AppCompatTextView tvSeeMore,
      AppCompatTextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.layoutRippleMore = layoutRippleMore;
    this.recyclerView = recyclerView;
    this.tvSeeMore = tvSeeMore;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public static ItemHeaderRadioTitleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // When root is non-null and attachToRoot is true the new view is added to root; otherwise root
    // only lends layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemHeaderRadioTitleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemHeaderRadioTitleBinding>inflateInternal(inflater, R.layout.item_header_radio_title, root, attachToRoot, component);
  }

  @NonNull
  public static ItemHeaderRadioTitleBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the returned root is not attached anywhere yet.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemHeaderRadioTitleBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ItemHeaderRadioTitleBinding>inflateInternal(inflater, R.layout.item_header_radio_title, null, false, component);
  }

  public static ItemHeaderRadioTitleBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemHeaderRadioTitleBinding bind(@NonNull View view, @Nullable Object component) {
    return ViewDataBinding.<ItemHeaderRadioTitleBinding>bind(component, view, R.layout.item_header_radio_title);
  }
}
