/*
 * Holds direct references to the views of the equalizer_item_drop_down layout: a RelativeLayout
 * root plus the child views layoutRoot and tvDropDownName. inflate builds the view tree and passes
 * it to bind. bind looks up each required child by id and either returns a new binding or throws,
 * naming the first id it could not find.
 */
package com.melnerel.radio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melnerel.radio.R;

public final class EqualizerItemDropDownBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout layoutRoot;

  @NonNull
  public final TextView tvDropDownName;

  private EqualizerItemDropDownBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout layoutRoot, @NonNull TextView tvDropDownName) {
    this.rootView = rootView;
    this.layoutRoot = layoutRoot;
    this.tvDropDownName = tvDropDownName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EqualizerItemDropDownBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id before searching, so after a break id names the missing view. layoutRoot
    // is checked first, then tvDropDownName.
    missingId: {
      id = R.id.layoutRoot;
      RelativeLayout layoutRoot = ViewBindings.findChildViewById(rootView, id);
      if (layoutRoot == null) {
        break missingId;
      }

      id = R.id.tvDropDownName;
      TextView tvDropDownName = ViewBindings.findChildViewById(rootView, id);
      if (tvDropDownName == null) {
        break missingId;
      }

      // The cast requires the given root to be a RelativeLayout.
      return new EqualizerItemDropDownBinding((RelativeLayout) rootView, layoutRoot,
          tvDropDownName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static EqualizerItemDropDownBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EqualizerItemDropDownBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false still lets the parent supply layout parameters. Attaching
    // is done separately, and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.equalizer_item_drop_down, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
