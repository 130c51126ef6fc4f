/*
 * Holds final references to the podcast header's six views, including a RecyclerView and a
 * MaterialRippleLayout. It provides static factories to inflate item_header_podcast or bind an
 * existing view of it. Each factory ends in ViewDataBinding's inflateInternal or bind with that
 * layout id, and overloads without a component use DataBindingUtil's default. The binding exposes
 * views only; nothing here sets an adapter on the RecyclerView.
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

import com.balysv.materialripple.MaterialRippleLayout;
import com.melnerel.radio.R;

/**
 * Binding base for item_header_podcast; the Impl subclass passes the views it finds to the constructor.
 */
public abstract class ItemHeaderPodcastBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout layoutGenrePodcast;

  @NonNull
  public final MaterialRippleLayout layoutRippleMore;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final AppCompatTextView tvSeeMore;

  @NonNull
  public final AppCompatTextView tvTrendingGenre;

  @NonNull
  public final AppCompatTextView tvTrendingPodcast;

  /**
   * Arguments arrive in field-name order, not in the order the views appear in the layout.
   */
  protected ItemHeaderPodcastBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout layoutGenrePodcast,
      MaterialRippleLayout layoutRippleMore,
      RecyclerView recyclerView,
      AppCompatTextView tvSeeMore,
      AppCompatTextView tvTrendingGenre,
      AppCompatTextView tvTrendingPodcast) {
    // ViewDataBinding stores the component, root and observable-field count before the six views
    // are assigned.
    super(_bindingComponent, _root, _localFieldCount);
    this.layoutGenrePodcast = layoutGenrePodcast;
    this.layoutRippleMore = layoutRippleMore;
    this.recyclerView = recyclerView;
    this.tvSeeMore = tvSeeMore;
    this.tvTrendingGenre = tvTrendingGenre;
    this.tvTrendingPodcast = tvTrendingPodcast;
  }

  @NonNull
  public static ItemHeaderPodcastBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // With attachToRoot false, root only provides layout parameters, and the caller attaches the
    // view.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemHeaderPodcastBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemHeaderPodcastBinding>inflateInternal(inflater, R.layout.item_header_podcast, root, attachToRoot, component);
  }

  @NonNull
  public static ItemHeaderPodcastBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent, through the two-argument overload.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemHeaderPodcastBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ItemHeaderPodcastBinding>inflateInternal(inflater, R.layout.item_header_podcast, null, false, component);
  }

  public static ItemHeaderPodcastBinding bind(@NonNull View view) {
    // For a view already inflated from item_header_podcast, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemHeaderPodcastBinding bind(@NonNull View view, @Nullable Object component) {
    // Returns the view's existing binding for this layout id, or creates one.
    return ViewDataBinding.<ItemHeaderPodcastBinding>bind(component, view, R.layout.item_header_podcast);
  }
}
