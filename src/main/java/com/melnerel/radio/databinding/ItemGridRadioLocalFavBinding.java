/*
 * Binds the views of the item_grid_radio_local_fav layout to typed fields, so adapter code can
 * reach the favourite button, card, images, sort and menu views and the two text views without
 * repeated lookups. Callers either inflate the layout through one of the inflate overloads, which
 * both end in bind, or pass an already inflated root straight to bind. bind looks up each required
 * child by id in a fixed order and builds the immutable binding only when every lookup succeeds.
 * The first missing id ends the search and is reported in a NullPointerException.
 */
package com.melnerel.radio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melnerel.radio.R;
import com.like.LikeButton;

public final class ItemGridRadioLocalFavBinding implements ViewBinding {
  /**
   * Root of the inflated row, kept private and exposed only through getRoot; bind casts the given
   * view to RelativeLayout, so the layout's top element must be one.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LikeButton btnFavourite;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final AppCompatTextView imgMenu;

  @NonNull
  public final AppCompatImageView imgRadio;

  @NonNull
  public final AppCompatTextView imgSort;

  @NonNull
  public final LinearLayout layoutBtAction;

  @NonNull
  public final RelativeLayout layoutImgRadio;

  @NonNull
  public final LinearLayout layoutRoot;

  @NonNull
  public final AppCompatTextView tvDes;

  @NonNull
  public final AppCompatTextView tvName;

  private ItemGridRadioLocalFavBinding(@NonNull RelativeLayout rootView,
      @NonNull LikeButton btnFavourite, @NonNull CardView cardView,
      @NonNull AppCompatTextView imgMenu, @NonNull AppCompatImageView imgRadio,
      @NonNull AppCompatTextView imgSort, @NonNull LinearLayout layoutBtAction,
      @NonNull RelativeLayout layoutImgRadio, @NonNull LinearLayout layoutRoot,
      @NonNull AppCompatTextView tvDes, @NonNull AppCompatTextView tvName) {
    this.rootView = rootView;
    this.btnFavourite = btnFavourite;
    this.cardView = cardView;
    this.imgMenu = imgMenu;
    this.imgRadio = imgRadio;
    this.imgSort = imgSort;
    this.layoutBtAction = layoutBtAction;
    this.layoutImgRadio = layoutImgRadio;
    this.layoutRoot = layoutRoot;
    this.tvDes = tvDes;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemGridRadioLocalFavBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root's layout parameters are not resolved against any
    // container and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemGridRadioLocalFavBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false even when attaching, so the parent is used only to build layout
    // parameters and the view is added by hand below; attachToParent true with a null parent
    // throws a NullPointerException at addView.
    View root = inflater.inflate(R.layout.item_grid_radio_local_fav, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemGridRadioLocalFavBinding bind(@NonNull View rootView) {
    // Assigned just before each lookup, so after a break it still holds the id of the view that
    // was not found.
    int id;
    // Each lookup that returns null breaks out of this labelled block, which skips the constructor
    // and falls through to the error path; the order of the checks decides which id is reported
    // when several views are absent, with btn_favourite checked first.
    missingId: {
      id = R.id.btn_favourite;
      LikeButton btnFavourite = ViewBindings.findChildViewById(rootView, id);
      if (btnFavourite == null) {
        break missingId;
      }

      id = R.id.cardView;
      CardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.img_menu;
      AppCompatTextView imgMenu = ViewBindings.findChildViewById(rootView, id);
      if (imgMenu == null) {
        break missingId;
      }

      id = R.id.img_radio;
      AppCompatImageView imgRadio = ViewBindings.findChildViewById(rootView, id);
      if (imgRadio == null) {
        break missingId;
      }

      id = R.id.img_sort;
      AppCompatTextView imgSort = ViewBindings.findChildViewById(rootView, id);
      if (imgSort == null) {
        break missingId;
      }

      id = R.id.layout_bt_action;
      LinearLayout layoutBtAction = ViewBindings.findChildViewById(rootView, id);
      if (layoutBtAction == null) {
        break missingId;
      }

      id = R.id.layout_img_radio;
      RelativeLayout layoutImgRadio = ViewBindings.findChildViewById(rootView, id);
      if (layoutImgRadio == null) {
        break missingId;
      }

      id = R.id.layout_root;
      LinearLayout layoutRoot = ViewBindings.findChildViewById(rootView, id);
      if (layoutRoot == null) {
        break missingId;
      }

      id = R.id.tv_des;
      AppCompatTextView tvDes = ViewBindings.findChildViewById(rootView, id);
      if (tvDes == null) {
        break missingId;
      }

      id = R.id.tv_name;
      AppCompatTextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      // Reached only when all ten lookups found a view; the cast throws ClassCastException if the
      // root is not a RelativeLayout.
      return new ItemGridRadioLocalFavBinding((RelativeLayout) rootView, btnFavourite, cardView,
          imgMenu, imgRadio, imgSort, layoutBtAction, layoutImgRadio, layoutRoot, tvDes, tvName);
    }
    // getResourceName turns the numeric id into its full resource name, so a missing tv_name
    // yields a message ending in id/tv_name instead of a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
