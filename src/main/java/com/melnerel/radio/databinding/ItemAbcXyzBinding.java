/*
 * Looks up the fixed set of views in the item layout and keeps typed references to them, using the
 * view binding library rather than data binding. Both inflate overloads end in bind, which checks
 * each id in turn and throws on the first one it cannot find, so a returned binding never has a
 * null field.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.balysv.materialripple.MaterialRippleLayout;
import com.melnerel.radio.R;

public final class ItemAbcXyzBinding implements ViewBinding {
  /**
   * Exposed only through getRoot, and its type must match the layout's root because bind casts to
   * it.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout btnBuy;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final AppCompatTextView icBuy;

  @NonNull
  public final AppCompatImageView imgMember;

  @NonNull
  public final MaterialRippleLayout layoutBuy;

  @NonNull
  public final RelativeLayout layoutRoot;

  @NonNull
  public final AppCompatTextView tvBuy;

  @NonNull
  public final AppCompatTextView tvInfo1;

  @NonNull
  public final AppCompatTextView tvInfo2;

  @NonNull
  public final AppCompatTextView tvMember;

  private ItemAbcXyzBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout btnBuy,
      @NonNull CardView cardView, @NonNull AppCompatTextView icBuy,
      @NonNull AppCompatImageView imgMember, @NonNull MaterialRippleLayout layoutBuy,
      @NonNull RelativeLayout layoutRoot, @NonNull AppCompatTextView tvBuy,
      @NonNull AppCompatTextView tvInfo1, @NonNull AppCompatTextView tvInfo2,
      @NonNull AppCompatTextView tvMember) {
    this.rootView = rootView;
    this.btnBuy = btnBuy;
    this.cardView = cardView;
    this.icBuy = icBuy;
    this.imgMember = imgMember;
    this.layoutBuy = layoutBuy;
    this.layoutRoot = layoutRoot;
    this.tvBuy = tvBuy;
    this.tvInfo1 = tvInfo1;
    this.tvInfo2 = tvInfo2;
    this.tvMember = tvMember;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAbcXyzBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching, so the root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAbcXyzBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false so the inflated root, not the parent, is returned,
    // while the parent still supplies layout params.
    View root = inflater.inflate(R.layout.item_abc_xyz, parent, false);
    if (attachToParent) {
      // Passing attachToParent as true requires a non-null parent, or this line throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAbcXyzBinding bind(@NonNull View rootView) {
    // Holds the id currently being checked so the code after the block can name whichever one was
    // missing.
    int id;
    // Each failed lookup breaks out of this labeled block and skips the return, so the binding is
    // built only when all ten views are found.
    missingId: {
      id = R.id.btn_buy;
      // Searches only below rootView, so the root's own id cannot satisfy a check.
      RelativeLayout btnBuy = ViewBindings.findChildViewById(rootView, id);
      if (btnBuy == null) {
        break missingId;
      }

      id = R.id.card_view;
      CardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.ic_buy;
      AppCompatTextView icBuy = ViewBindings.findChildViewById(rootView, id);
      if (icBuy == null) {
        break missingId;
      }

      id = R.id.img_member;
      AppCompatImageView imgMember = ViewBindings.findChildViewById(rootView, id);
      if (imgMember == null) {
        break missingId;
      }

      id = R.id.layout_buy;
      MaterialRippleLayout layoutBuy = ViewBindings.findChildViewById(rootView, id);
      if (layoutBuy == null) {
        break missingId;
      }

      id = R.id.layout_root;
      RelativeLayout layoutRoot = ViewBindings.findChildViewById(rootView, id);
      if (layoutRoot == null) {
        break missingId;
      }

      id = R.id.tv_buy;
      AppCompatTextView tvBuy = ViewBindings.findChildViewById(rootView, id);
      if (tvBuy == null) {
        break missingId;
      }

      id = R.id.tv_info1;
      AppCompatTextView tvInfo1 = ViewBindings.findChildViewById(rootView, id);
      if (tvInfo1 == null) {
        break missingId;
      }

      id = R.id.tv_info2;
      AppCompatTextView tvInfo2 = ViewBindings.findChildViewById(rootView, id);
      if (tvInfo2 == null) {
        break missingId;
      }

      id = R.id.tv_member;
      AppCompatTextView tvMember = ViewBindings.findChildViewById(rootView, id);
      if (tvMember == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the given view is not a RelativeLayout.
      return new ItemAbcXyzBinding((RelativeLayout) rootView, btnBuy, cardView, icBuy, imgMember,
          layoutBuy, layoutRoot, tvBuy, tvInfo1, tvInfo2, tvMember);
    }
    // Reached only after a break, when id holds the first id that was not found. getResourceName
    // turns it into package:type/name form, so a missing tv_member gives a message ending in
    // id/tv_member.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
