/*
 * Keeps the feature header's two views, a LinearLayout and a text view, as final fields and
 * provides static factories that inflate item_header_feature or bind an existing view of it. All
 * paths end in ViewDataBinding's inflateInternal or bind with that layout id. DataBindingUtil's
 * default component is used when none is given.
 */
package com.melnerel.radio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melnerel.radio.R;

/**
 * Binding base for item_header_feature; the Impl subclass passes the views it finds to the constructor.
 */
public abstract class ItemHeaderFeatureBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout layoutHeader;

  @NonNull
  public final AppCompatTextView tvTrending;

  /**
   * The views arrive as layoutHeader then tvTrending, in field-name order, whatever their
   * positions in the layout.
   */
  protected ItemHeaderFeatureBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout layoutHeader,
      AppCompatTextView tvTrending) {
    super(_bindingComponent, _root, _localFieldCount);
    this.layoutHeader = layoutHeader;
    this.tvTrending = tvTrending;
  }

  @NonNull
  public static ItemHeaderFeatureBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // With attachToRoot false, the parent only lends layout parameters, and the caller attaches
    // the returned view.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemHeaderFeatureBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemHeaderFeatureBinding>inflateInternal(inflater, R.layout.item_header_feature, root, attachToRoot, component);
  }

  @NonNull
  public static ItemHeaderFeatureBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent, through the two-argument overload.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemHeaderFeatureBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ItemHeaderFeatureBinding>inflateInternal(inflater, R.layout.item_header_feature, null, false, component);
  }

  public static ItemHeaderFeatureBinding bind(@NonNull View view) {
    // For a view already inflated from item_header_feature, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemHeaderFeatureBinding bind(@NonNull View view, @Nullable Object component) {
    // Returns the binding already attached to the view, or creates one for this layout id.
    return ViewDataBinding.<ItemHeaderFeatureBinding>bind(component, view, R.layout.item_header_feature);
  }
}
