/*
 * Gives typed access to the single named container in the tab collection layout. Its static
 * factories inflate the layout or bind an already inflated view, all through the data binding
 * library with the same layout resource.
 */
package com.melnerel.radio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melnerel.radio.R;

public abstract class FragmentTabCollectionBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout layoutRoot;

  /**
   * Called by the library's concrete subclass once it has found layoutRoot in the inflated tree.
   */
  protected FragmentTabCollectionBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout layoutRoot) {
    super(_bindingComponent, _root, _localFieldCount);
    this.layoutRoot = layoutRoot;
  }

  @NonNull
  public static FragmentTabCollectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the deprecated overload with the default component, and both end in
    // inflateInternal.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentTabCollectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentTabCollectionBinding>inflateInternal(inflater, R.layout.fragment_tab_collection, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentTabCollectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentTabCollectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the view is not attached and gets no layout params from a
    // container.
    return ViewDataBinding.<FragmentTabCollectionBinding>inflateInternal(inflater, R.layout.fragment_tab_collection, null, false, component);
  }

  public static FragmentTabCollectionBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentTabCollectionBinding bind(@NonNull View view, @Nullable Object component) {
    // For a view already inflated from this layout; the library returns the binding for this
    // layout id, hence the cast.
    return (FragmentTabCollectionBinding)bind(component, view, R.layout.fragment_tab_collection);
  }
}
