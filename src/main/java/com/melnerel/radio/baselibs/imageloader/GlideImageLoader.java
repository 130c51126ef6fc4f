/*
 * Static helpers around Glide. A null context or view does nothing. An empty url sets the
 * placeholder directly. Any other url is loaded by Glide with the same drawable for loading and
 * error, optionally through one bitmap transformation such as BlurTransform.
 */
package com.melnerel.radio.baselibs.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;

/**
 * Loads list and header artwork into an ImageView with Glide. The placeholder shows while the
 * image loads, and stays when the url is empty or fails.
 */
public final class GlideImageLoader {

    private GlideImageLoader() {
    }

    public static void displayImage(Context context, ImageView imageView, @Nullable String url, @DrawableRes int placeholderId) {
        displayImage(context, imageView, url, null, placeholderId);
    }

    public static void displayImage(Context context, ImageView imageView, @Nullable String url,
                                    @Nullable Transformation<Bitmap> transformation, @DrawableRes int placeholderId) {
        if (context == null || imageView == null) return;
        if (TextUtils.isEmpty(url)) {
            // Clearing first cancels an earlier load into this view, which could otherwise finish
            // later and cover the placeholder, as in a recycled list row.
            Glide.with(context).clear(imageView);
            imageView.setImageResource(placeholderId);
            return;
        }
        if (transformation != null) {
            Glide.with(context).load(url).transform(transformation)
                    .placeholder(placeholderId).error(placeholderId).into(imageView);
        } else {
            Glide.with(context).load(url).placeholder(placeholderId).error(placeholderId).into(imageView);
        }
    }
}
