/*
 * Creates bindings for item_form_search and exposes four of its views as public final fields: an
 * edit text, an image, a RelativeLayout and a text view, each stored once at construction. The
 * static overloads inflate the layout or bind an existing view. They fill in
 * DataBindingUtil.getDefaultComponent() when no component is given and delegate to ViewDataBinding
 * with R.layout.item_form_search.
 */
package com.melnerel.radio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melnerel.radio.R;

/**
 * Binding base for item_form_search; the Impl subclass passes the views it finds to the constructor.
 */
public abstract class ItemFormSearchBinding extends ViewDataBinding {
  /**
   * Assigned once in the constructor; the non-null annotation lets callers use it without a null
   * check.
   */
  @NonNull
  public final AppCompatEditText edSearch;

  @NonNull
  public final AppCompatImageView imgSearch;

  @NonNull
  public final RelativeLayout layoutEdSearch;

  @NonNull
  public final AppCompatTextView tvSearch;

  /**
   * The four views must be passed in this order, edSearch, imgSearch, layoutEdSearch, tvSearch, as
   * each is assigned to the field of the same position.
   */
  protected ItemFormSearchBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatEditText edSearch,
      AppCompatImageView imgSearch,
      RelativeLayout layoutEdSearch,
      AppCompatTextView tvSearch) {
    super(_bindingComponent, _root, _localFieldCount);
    this.edSearch = edSearch;
    this.imgSearch = imgSearch;
    this.layoutEdSearch = layoutEdSearch;
    this.tvSearch = tvSearch;
  }

  @NonNull
  public static ItemFormSearchBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemFormSearchBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemFormSearchBinding>inflateInternal(inflater, R.layout.item_form_search, root, attachToRoot, component);
  }

  @NonNull
  public static ItemFormSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemFormSearchBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflated without a parent and left unattached.
    return ViewDataBinding.<ItemFormSearchBinding>inflateInternal(inflater, R.layout.item_form_search, null, false, component);
  }

  public static ItemFormSearchBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemFormSearchBinding bind(@NonNull View view, @Nullable Object component) {
    // view should be the root of an inflated item_form_search layout.
    return ViewDataBinding.<ItemFormSearchBinding>bind(component, view, R.layout.item_form_search);
  }
}
