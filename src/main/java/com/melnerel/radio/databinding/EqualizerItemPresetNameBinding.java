/*
 * Gives typed access to the equalizer_item_preset_name layout, whose RelativeLayout root holds one
 * required TextView, tvName. The inflate overloads create the view tree and hand it to bind, which
 * finds tvName or throws a NullPointerException naming the missing id.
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

public final class EqualizerItemPresetNameBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView tvName;

  private EqualizerItemPresetNameBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView tvName) {
    this.rootView = rootView;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EqualizerItemPresetNameBinding bind(@NonNull View rootView) {
    int id;
    // Leaving the labelled block by break skips the return. id still holds R.id.tvName, and its
    // resource name goes into the exception message.
    missingId: {
      id = R.id.tvName;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      return new EqualizerItemPresetNameBinding((RelativeLayout) rootView, tvName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static EqualizerItemPresetNameBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the view is built with no container layout parameters and left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EqualizerItemPresetNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.equalizer_item_preset_name, parent, false);
    // addView is called on parent, so a null parent with attachToParent true throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
