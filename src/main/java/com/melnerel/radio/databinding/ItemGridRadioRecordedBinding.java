/*
 * Holds typed references to the five required child views of the item_grid_radio_recorded layout:
 * a card, a menu text view, an image, an inner linear layout and a name text view, all under a
 * RelativeLayout root. inflate creates the view hierarchy and hands it to bind. bind checks each
 * id in turn and throws a NullPointerException naming the first view it cannot find.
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

public final class ItemGridRadioRecordedBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final AppCompatTextView imgMenu;

  @NonNull
  public final AppCompatImageView imgRadio;

  @NonNull
  public final LinearLayout layoutRoot;

  @NonNull
  public final AppCompatTextView tvName;

  private ItemGridRadioRecordedBinding(@NonNull RelativeLayout rootView,
      @NonNull CardView cardView, @NonNull AppCompatTextView imgMenu,
      @NonNull AppCompatImageView imgRadio, @NonNull LinearLayout layoutRoot,
      @NonNull AppCompatTextView tvName) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.imgMenu = imgMenu;
    this.imgRadio = imgRadio;
    this.layoutRoot = layoutRoot;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemGridRadioRecordedBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for a detached view, with no parent for layout parameters and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemGridRadioRecordedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so layout parameters are built for it; attachment happens by hand
    // below, and attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.item_grid_radio_recorded, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemGridRadioRecordedBinding bind(@NonNull View rootView) {
    int id;
    // A null lookup breaks out of this block; because id is set just before each lookup, it still
    // holds the failing id when the error path runs, so cardView is reported first if several
    // views are missing.
    missingId: {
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

      id = R.id.layout_root;
      LinearLayout layoutRoot = ViewBindings.findChildViewById(rootView, id);
      if (layoutRoot == null) {
        break missingId;
      }

      id = R.id.tv_name;
      AppCompatTextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      // The root cast throws ClassCastException when the given view is not a RelativeLayout, even
      // if all five children were found.
      return new ItemGridRadioRecordedBinding((RelativeLayout) rootView, cardView, imgMenu,
          imgRadio, layoutRoot, tvName);
    }
    // Builds the exception message from the resource name of the failing id rather than its
    // number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
