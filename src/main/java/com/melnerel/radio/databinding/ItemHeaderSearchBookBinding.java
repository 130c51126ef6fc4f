/*
 * Typed access to the item_header_search_book layout. btnAuthor is a text view inside it, and
 * searchForm is the nested ItemFormSearchBinding for the included item_form_search layout; both
 * are set once through the protected constructor. Instances come from the static inflate methods,
 * which go through ViewDataBinding.inflateInternal, or from bind on an existing view. Overloads
 * without a component forward to the deprecated ones with DataBindingUtil's default component.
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

/**
 * Binding base for item_header_search_book; the Impl subclass passes the views it finds to the constructor.
 */
public abstract class ItemHeaderSearchBookBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatTextView btnAuthor;

  /**
   * A full binding object, not a view: its own views and pending bindings are reached through it.
   */
  @NonNull
  public final ItemFormSearchBinding searchForm;

  protected ItemHeaderSearchBookBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatTextView btnAuthor,
      ItemFormSearchBinding searchForm) {
    // _localFieldCount goes to ViewDataBinding as the number of observable fields tracked; the
    // subclass passes 1 so searchForm can be observed.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnAuthor = btnAuthor;
    this.searchForm = searchForm;
  }

  @NonNull
  public static ItemHeaderSearchBookBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemHeaderSearchBookBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemHeaderSearchBookBinding>inflateInternal(inflater, R.layout.item_header_search_book, root, attachToRoot, component);
  }

  @NonNull
  public static ItemHeaderSearchBookBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemHeaderSearchBookBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // No parent and not attached, so the caller adds the returned root.
    return ViewDataBinding.<ItemHeaderSearchBookBinding>inflateInternal(inflater, R.layout.item_header_search_book, null, false, component);
  }

  public static ItemHeaderSearchBookBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemHeaderSearchBookBinding bind(@NonNull View view, @Nullable Object component) {
    return ViewDataBinding.<ItemHeaderSearchBookBinding>bind(component, view, R.layout.item_header_search_book);
  }
}
