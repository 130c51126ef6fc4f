/*
 * Typed access to the views of the item_header_search layout: a LinearLayout of collections, a
 * RecyclerView and two text views, held in final fields that a subclass fills once through the
 * protected constructor. The static inflate methods create the layout through
 * ViewDataBinding.inflateInternal, and bind wraps a view that is already inflated. Each overload
 * without a component forwards to its deprecated twin with DataBindingUtil's default component.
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
import androidx.recyclerview.widget.RecyclerView;

import com.melnerel.radio.R;

/**
 * Binding base for item_header_search; the Impl subclass passes the views it finds to the constructor.
 */
public abstract class ItemHeaderSearchBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout layoutCollections;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final AppCompatTextView tvTopCollection;

  @NonNull
  public final AppCompatTextView tvTrendingGenre;

  protected ItemHeaderSearchBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout layoutCollections,
      RecyclerView recyclerView,
      AppCompatTextView tvTopCollection,
      AppCompatTextView tvTrendingGenre) {
    // _localFieldCount goes to ViewDataBinding as the number of observable fields it tracks; the
    // view arguments are stored as given.
    super(_bindingComponent, _root, _localFieldCount);
    this.layoutCollections = layoutCollections;
    this.recyclerView = recyclerView;
    this.tvTopCollection = tvTopCollection;
    this.tvTrendingGenre = tvTrendingGenre;
  }

  @NonNull
  public static ItemHeaderSearchBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemHeaderSearchBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // Every inflate path ends here or in the parentless overload below, both naming
    // R.layout.item_header_search.
    return ViewDataBinding.<ItemHeaderSearchBinding>inflateInternal(inflater, R.layout.item_header_search, root, attachToRoot, component);
  }

  @NonNull
  public static ItemHeaderSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemHeaderSearchBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Uses no parent and attachToRoot false, so the caller must attach the returned root itself.
    return ViewDataBinding.<ItemHeaderSearchBinding>inflateInternal(inflater, R.layout.item_header_search, null, false, component);
  }

  /**
   * Wraps an already inflated view rather than creating a new one.
   */
  public static ItemHeaderSearchBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemHeaderSearchBinding bind(@NonNull View view, @Nullable Object component) {
    return ViewDataBinding.<ItemHeaderSearchBinding>bind(component, view, R.layout.item_header_search);
  }
}
