/*
 * Exposes the podcast detail header's eleven views as final fields and offers static factories to
 * inflate item_header_detail_podcast or bind an existing view of it. Every factory reaches
 * ViewDataBinding's inflateInternal or bind with that layout id. Overloads that lack a component
 * use DataBindingUtil's default one. The fields cover two LinearLayout rows, btnSubscribe and
 * layoutInfo, three images and six text views.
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

import com.melnerel.radio.R;

/**
 * Binding base for item_header_detail_podcast; the Impl subclass passes the views it finds to the constructor.
 */
public abstract class ItemHeaderDetailPodcastBinding extends ViewDataBinding {
  /**
   * btnInfo is a text view, not a Button, so click handling is set through ordinary View
   * listeners.
   */
  @NonNull
  public final AppCompatTextView btnInfo;

  @NonNull
  public final LinearLayout btnSubscribe;

  @NonNull
  public final AppCompatImageView imgHeaderBg;

  @NonNull
  public final AppCompatImageView imgHeaderPodcast;

  @NonNull
  public final AppCompatImageView imgSubscribe;

  @NonNull
  public final LinearLayout layoutInfo;

  @NonNull
  public final AppCompatTextView tvHeaderDes;

  @NonNull
  public final AppCompatTextView tvHeaderName;

  @NonNull
  public final AppCompatTextView tvHeaderNumberTrack;

  @NonNull
  public final AppCompatTextView tvHeaderSubName;

  @NonNull
  public final AppCompatTextView tvSubscribe;

  /**
   * Parameters come in field-name order, and the caller maps layout positions onto them.
   */
  protected ItemHeaderDetailPodcastBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatTextView btnInfo,
      LinearLayout btnSubscribe,
      AppCompatImageView imgHeaderBg,
      AppCompatImageView imgHeaderPodcast,
      AppCompatImageView imgSubscribe,
      LinearLayout layoutInfo,
      AppCompatTextView tvHeaderDes,
      AppCompatTextView tvHeaderName,
      AppCompatTextView tvHeaderNumberTrack,
      AppCompatTextView tvHeaderSubName,
      AppCompatTextView tvSubscribe) {
    // Stores the component, root and observable-field count in ViewDataBinding before the eleven
    // views are assigned.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnInfo = btnInfo;
    this.btnSubscribe = btnSubscribe;
    this.imgHeaderBg = imgHeaderBg;
    this.imgHeaderPodcast = imgHeaderPodcast;
    this.imgSubscribe = imgSubscribe;
    this.layoutInfo = layoutInfo;
    this.tvHeaderDes = tvHeaderDes;
    this.tvHeaderName = tvHeaderName;
    this.tvHeaderNumberTrack = tvHeaderNumberTrack;
    this.tvHeaderSubName = tvHeaderSubName;
    this.tvSubscribe = tvSubscribe;
  }

  @NonNull
  public static ItemHeaderDetailPodcastBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Passing attachToRoot false lets root supply only layout parameters, and the caller then
    // attaches the returned view.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemHeaderDetailPodcastBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemHeaderDetailPodcastBinding>inflateInternal(inflater, R.layout.item_header_detail_podcast, root, attachToRoot, component);
  }

  @NonNull
  public static ItemHeaderDetailPodcastBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates the layout detached, with no parent, through the two-argument overload below.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemHeaderDetailPodcastBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ItemHeaderDetailPodcastBinding>inflateInternal(inflater, R.layout.item_header_detail_podcast, null, false, component);
  }

  public static ItemHeaderDetailPodcastBinding bind(@NonNull View view) {
    // For a view already inflated from item_header_detail_podcast; the default component is filled
    // in.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemHeaderDetailPodcastBinding bind(@NonNull View view, @Nullable Object component) {
    // Returns the binding already attached to the view for this layout id, or creates one.
    return ViewDataBinding.<ItemHeaderDetailPodcastBinding>bind(component, view, R.layout.item_header_detail_podcast);
  }
}
