/*
 * Holds final references to the eight views of the audiobook detail header and provides static
 * factories that inflate item_header_detail_audiobook or bind a view already inflated from it.
 * Each factory ends in ViewDataBinding's inflateInternal or bind with that layout id. The
 * overloads without a component fill in DataBindingUtil's default one. Callers read views through
 * the fields instead of looking them up by id.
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
 * Binding base for item_header_detail_audiobook; the Impl subclass passes the views it finds to the constructor.
 */
public abstract class ItemHeaderDetailAudiobookBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatTextView btnReadMore;

  @NonNull
  public final LinearLayout btnSubscribe;

  @NonNull
  public final AppCompatImageView imgHeaderBook;

  @NonNull
  public final AppCompatImageView imgSubscribe;

  @NonNull
  public final AppCompatTextView tvHeaderDes;

  @NonNull
  public final AppCompatTextView tvHeaderName;

  @NonNull
  public final AppCompatTextView tvHeaderSubName;

  @NonNull
  public final AppCompatTextView tvSubscribe;

  /**
   * The view arguments arrive in field-name order, so a caller holding them by layout position has
   * to reorder them.
   */
  protected ItemHeaderDetailAudiobookBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatTextView btnReadMore,
      LinearLayout btnSubscribe,
      AppCompatImageView imgHeaderBook,
      AppCompatImageView imgSubscribe,
      AppCompatTextView tvHeaderDes,
      AppCompatTextView tvHeaderName,
      AppCompatTextView tvHeaderSubName,
      AppCompatTextView tvSubscribe) {
    // The superclass takes the component, the root and the observable-field count before the views
    // are stored.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnReadMore = btnReadMore;
    this.btnSubscribe = btnSubscribe;
    this.imgHeaderBook = imgHeaderBook;
    this.imgSubscribe = imgSubscribe;
    this.tvHeaderDes = tvHeaderDes;
    this.tvHeaderName = tvHeaderName;
    this.tvHeaderSubName = tvHeaderSubName;
    this.tvSubscribe = tvSubscribe;
  }

  @NonNull
  public static ItemHeaderDetailAudiobookBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // With attachToRoot false, root only supplies layout parameters, and the caller adds the
    // returned root view itself.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemHeaderDetailAudiobookBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemHeaderDetailAudiobookBinding>inflateInternal(inflater, R.layout.item_header_detail_audiobook, root, attachToRoot, component);
  }

  @NonNull
  public static ItemHeaderDetailAudiobookBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and attachToRoot false through the two-argument overload, so the returned
    // root is detached and has no parent layout parameters.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemHeaderDetailAudiobookBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ItemHeaderDetailAudiobookBinding>inflateInternal(inflater, R.layout.item_header_detail_audiobook, null, false, component);
  }

  public static ItemHeaderDetailAudiobookBinding bind(@NonNull View view) {
    // For a root view already inflated from item_header_detail_audiobook; DataBindingUtil's
    // default component is supplied.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemHeaderDetailAudiobookBinding bind(@NonNull View view, @Nullable Object component) {
    // Returns the binding already attached to view for this layout id, or creates one if the view
    // has none yet.
    return ViewDataBinding.<ItemHeaderDetailAudiobookBinding>bind(component, view, R.layout.item_header_detail_audiobook);
  }
}
