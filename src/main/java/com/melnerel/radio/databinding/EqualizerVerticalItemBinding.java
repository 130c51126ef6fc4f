/*
 * Binds the equalizer_vertical_item layout: a LinearLayout root holding a VerticalSeekBar and two
 * TextViews. bind checks mySeekBar, tvMaxDb and tvMinDb in that order and stops at the first
 * missing one, turning its id into a resource name for the exception. The inflate overloads build
 * the tree and route it through the same bind.
 */
package com.melnerel.radio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.h6ah4i.android.widget.verticalseekbar.VerticalSeekBar;
import com.melnerel.radio.R;

public final class EqualizerVerticalItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final VerticalSeekBar mySeekBar;

  @NonNull
  public final TextView tvMaxDb;

  @NonNull
  public final TextView tvMinDb;

  private EqualizerVerticalItemBinding(@NonNull LinearLayout rootView,
      @NonNull VerticalSeekBar mySeekBar, @NonNull TextView tvMaxDb, @NonNull TextView tvMinDb) {
    this.rootView = rootView;
    this.mySeekBar = mySeekBar;
    this.tvMaxDb = tvMaxDb;
    this.tvMinDb = tvMinDb;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EqualizerVerticalItemBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before every lookup, so after a break it names exactly the view that was
    // absent. For example, if tvMaxDb is missing, tvMinDb is never searched for.
    missingId: {
      id = R.id.mySeekBar;
      VerticalSeekBar mySeekBar = ViewBindings.findChildViewById(rootView, id);
      if (mySeekBar == null) {
        break missingId;
      }

      id = R.id.tvMaxDb;
      TextView tvMaxDb = ViewBindings.findChildViewById(rootView, id);
      if (tvMaxDb == null) {
        break missingId;
      }

      id = R.id.tvMinDb;
      TextView tvMinDb = ViewBindings.findChildViewById(rootView, id);
      if (tvMinDb == null) {
        break missingId;
      }

      // rootView must be a LinearLayout, or this cast throws ClassCastException.
      return new EqualizerVerticalItemBinding((LinearLayout) rootView, mySeekBar, tvMaxDb, tvMinDb);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static EqualizerVerticalItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EqualizerVerticalItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false leaves attaching to the code below, while the parent still shapes the layout
    // parameters.
    View root = inflater.inflate(R.layout.equalizer_vertical_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // The freshly inflated root goes through bind, so a layout lacking a required view fails here.
    return bind(root);
  }
}
