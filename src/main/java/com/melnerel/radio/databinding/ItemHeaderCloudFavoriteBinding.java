/*
 * Declares the data-binding type for the item_header_cloud_favorite layout, a header holding three
 * cards plus a local favourite label, and exposes nineteen typed view fields with static
 * factories. The concrete object comes from the data-binding runtime, which inflates the layout
 * and constructs the matching implementation class. The inflate overloads without a component, and
 * bind(View), use the default binding component. The overloads that take a component are marked
 * deprecated and pass it through unchanged.
 */
package com.melnerel.radio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melnerel.radio.R;

public abstract class ItemHeaderCloudFavoriteBinding extends ViewDataBinding {
  @NonNull
  public final CardView bookCardView;

  @NonNull
  public final CardView favCardView;

  @NonNull
  public final AppCompatTextView imgChevron;

  @NonNull
  public final AppCompatImageView imgCloudFavorite;

  @NonNull
  public final AppCompatTextView imgIndicatorBook;

  @NonNull
  public final AppCompatTextView imgIndicatorPodcast;

  @NonNull
  public final AppCompatImageView imgMyBook;

  @NonNull
  public final AppCompatImageView imgMyPodcast;

  @NonNull
  public final RelativeLayout layoutCloudFav;

  @NonNull
  public final RelativeLayout layoutMyBook;

  @NonNull
  public final RelativeLayout layoutMyPodcast;

  @NonNull
  public final CardView podcastCardView;

  @NonNull
  public final AppCompatTextView tvCloudDes;

  @NonNull
  public final AppCompatTextView tvCloudName;

  @NonNull
  public final AppCompatTextView tvLocalFav;

  @NonNull
  public final AppCompatTextView tvMyBook;

  @NonNull
  public final AppCompatTextView tvMyPodcast;

  @NonNull
  public final AppCompatTextView tvNumBook;

  @NonNull
  public final AppCompatTextView tvNumPodcast;

  /**
   * Called by a subclass that has already located every view; _localFieldCount tells the base
   * class how many observable fields to track, and each view argument is stored exactly as passed.
   */
  protected ItemHeaderCloudFavoriteBinding(Object _bindingComponent, View _root,
      int _localFieldCount, CardView bookCardView, CardView favCardView,
      AppCompatTextView imgChevron, AppCompatImageView imgCloudFavorite,
      AppCompatTextView imgIndicatorBook, AppCompatTextView imgIndicatorPodcast,
      AppCompatImageView imgMyBook, AppCompatImageView imgMyPodcast,
      RelativeLayout layoutCloudFav, RelativeLayout layoutMyBook,
      RelativeLayout layoutMyPodcast, CardView podcastCardView, AppCompatTextView tvCloudDes,
      AppCompatTextView tvCloudName, AppCompatTextView tvLocalFav, AppCompatTextView tvMyBook,
      AppCompatTextView tvMyPodcast, AppCompatTextView tvNumBook, AppCompatTextView tvNumPodcast) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bookCardView = bookCardView;
    this.favCardView = favCardView;
    this.imgChevron = imgChevron;
    this.imgCloudFavorite = imgCloudFavorite;
    this.imgIndicatorBook = imgIndicatorBook;
    this.imgIndicatorPodcast = imgIndicatorPodcast;
    this.imgMyBook = imgMyBook;
    this.imgMyPodcast = imgMyPodcast;
    this.layoutCloudFav = layoutCloudFav;
    this.layoutMyBook = layoutMyBook;
    this.layoutMyPodcast = layoutMyPodcast;
    this.podcastCardView = podcastCardView;
    this.tvCloudDes = tvCloudDes;
    this.tvCloudName = tvCloudName;
    this.tvLocalFav = tvLocalFav;
    this.tvMyBook = tvMyBook;
    this.tvMyPodcast = tvMyPodcast;
    this.tvNumBook = tvNumBook;
    this.tvNumPodcast = tvNumPodcast;
  }

  @NonNull
  public static ItemHeaderCloudFavoriteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies the default component so callers need not pass one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemHeaderCloudFavoriteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout with the given parent and attach flag and returns its
    // binding, typed as this class; the component is forwarded unchanged.
    return ViewDataBinding.<ItemHeaderCloudFavoriteBinding>inflateInternal(inflater, R.layout.item_header_cloud_favorite, root, attachToRoot, component);
  }

  @NonNull
  public static ItemHeaderCloudFavoriteBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached variant, with no parent and no attachment.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemHeaderCloudFavoriteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and false, so the view is neither attached nor given parent-based
    // layout parameters.
    return ViewDataBinding.<ItemHeaderCloudFavoriteBinding>inflateInternal(inflater, R.layout.item_header_cloud_favorite, null, false, component);
  }

  public static ItemHeaderCloudFavoriteBinding bind(@NonNull View view) {
    // Binds an existing view using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemHeaderCloudFavoriteBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The base bind is asked for the item_header_cloud_favorite layout id and its result is cast
    // to this type, so the view must have been inflated from that layout.
    return (ItemHeaderCloudFavoriteBinding)bind(component, view, R.layout.item_header_cloud_favorite);
  }
}
