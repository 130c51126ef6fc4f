/*
 * Wraps the item_grid_theme layout, whose root is a MaterialRippleLayout, and exposes its card,
 * check icon, theme image, constraint layout and name text as typed fields. inflate creates the
 * view tree and passes it to bind. bind looks up the required children in order and fails with a
 * NullPointerException that names the first missing id. The root is reachable twice, through
 * getRoot and through layoutRipple, and both refer to the same view object.
 */
package com.melnerel.radio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.balysv.materialripple.MaterialRippleLayout;
import com.melnerel.radio.R;

public final class ItemGridThemeBinding implements ViewBinding {
  @NonNull
  private final MaterialRippleLayout rootView;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final AppCompatTextView iconCheck;

  @NonNull
  public final AppCompatImageView imgTheme;

  /**
   * Same object as rootView; bind assigns it by casting the root rather than by an id lookup, so
   * it can never be reported as missing.
   */
  @NonNull
  public final MaterialRippleLayout layoutRipple;

  @NonNull
  public final ConstraintLayout layoutRoot;

  @NonNull
  public final AppCompatTextView tvName;

  private ItemGridThemeBinding(@NonNull MaterialRippleLayout rootView,
      @NonNull CardView cardView, @NonNull AppCompatTextView iconCheck,
      @NonNull AppCompatImageView imgTheme, @NonNull MaterialRippleLayout layoutRipple,
      @NonNull ConstraintLayout layoutRoot, @NonNull AppCompatTextView tvName) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.iconCheck = iconCheck;
    this.imgTheme = imgTheme;
    this.layoutRipple = layoutRipple;
    this.layoutRoot = layoutRoot;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public MaterialRippleLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemGridThemeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent for layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemGridThemeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is kept false so the view is added by hand below; with attachToParent true, a
    // null parent fails at addView.
    View root = inflater.inflate(R.layout.item_grid_theme, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemGridThemeBinding bind(@NonNull View rootView) {
    int id;
    // Lookups break out of this block on the first null, leaving id set to the missing view's id
    // for the message below.
    missingId: {
      id = R.id.cardView;
      CardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.icon_check;
      AppCompatTextView iconCheck = ViewBindings.findChildViewById(rootView, id);
      if (iconCheck == null) {
        break missingId;
      }

      id = R.id.img_theme;
      AppCompatImageView imgTheme = ViewBindings.findChildViewById(rootView, id);
      if (imgTheme == null) {
        break missingId;
      }

      // The root view itself is the ripple layout
      MaterialRippleLayout layoutRipple = (MaterialRippleLayout) rootView;

      // This lookup runs after the ripple cast, so a root of the wrong type throws
      // ClassCastException before layout_root or tv_name are checked.
      id = R.id.layout_root;
      ConstraintLayout layoutRoot = ViewBindings.findChildViewById(rootView, id);
      if (layoutRoot == null) {
        break missingId;
      }

      id = R.id.tv_name;
      AppCompatTextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      return new ItemGridThemeBinding((MaterialRippleLayout) rootView, cardView, iconCheck,
          imgTheme, layoutRipple, layoutRoot, tvName);
    }
    // Converts the failing id to its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
