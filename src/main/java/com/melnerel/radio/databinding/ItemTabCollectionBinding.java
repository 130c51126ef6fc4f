/*
 * Typed access to the item_tab_collection layout: a card, a ripple container, a content
 * LinearLayout, an image view and two text views, each held in a final field set once through the
 * protected constructor. The static inflate methods create the layout through
 * ViewDataBinding.inflateInternal, and bind wraps a view that already exists. The overloads
 * without a component forward to the deprecated ones with DataBindingUtil's default component.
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
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.balysv.materialripple.MaterialRippleLayout;
import com.melnerel.radio.R;

/**
 * Binding base for item_tab_collection; the Impl subclass passes the views it finds to the constructor.
 */
public abstract class ItemTabCollectionBinding extends ViewDataBinding {
  @NonNull
  public final CardView cardView;

  /**
   * Typed as AppCompatTextView, not an image view, so its content is set through text methods.
   */
  @NonNull
  public final AppCompatTextView imgChevron;

  @NonNull
  public final AppCompatImageView imgView;

  @NonNull
  public final LinearLayout layoutContentItem;

  @NonNull
  public final MaterialRippleLayout layoutRipple;

  @NonNull
  public final AppCompatTextView tvTitle;

  protected ItemTabCollectionBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CardView cardView,
      AppCompatTextView imgChevron,
      AppCompatImageView imgView,
      LinearLayout layoutContentItem,
      MaterialRippleLayout layoutRipple,
      AppCompatTextView tvTitle) {
    // _localFieldCount goes to ViewDataBinding as its count of observable fields; the views are
    // stored as passed.
    super(_bindingComponent, _root, _localFieldCount);
    this.cardView = cardView;
    this.imgChevron = imgChevron;
    this.imgView = imgView;
    this.layoutContentItem = layoutContentItem;
    this.layoutRipple = layoutRipple;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public static ItemTabCollectionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // With root non-null and attachToRoot true the new view joins root; otherwise root only lends
    // layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemTabCollectionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemTabCollectionBinding>inflateInternal(inflater, R.layout.item_tab_collection, root, attachToRoot, component);
  }

  @NonNull
  public static ItemTabCollectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemTabCollectionBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // No parent and not attached, so the caller must add the returned root.
    return ViewDataBinding.<ItemTabCollectionBinding>inflateInternal(inflater, R.layout.item_tab_collection, null, false, component);
  }

  public static ItemTabCollectionBinding bind(@NonNull View view) {
    // Wraps an existing item_tab_collection view rather than inflating a new one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemTabCollectionBinding bind(@NonNull View view, @Nullable Object component) {
    return ViewDataBinding.<ItemTabCollectionBinding>bind(component, view, R.layout.item_tab_collection);
  }
}
