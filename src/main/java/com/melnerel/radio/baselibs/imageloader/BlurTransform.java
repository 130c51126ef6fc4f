/*
 * A Glide bitmap transformation that gives a cheap blur by losing detail in a downscale and
 * stretching the result back with bilinear filtering. Glide passes transform the decoded bitmap
 * and the target size, and the cache-key, equals and hashCode methods make every instance one
 * cache identity.
 */
package com.melnerel.radio.baselibs.imageloader;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Blurs an image for a header background: it is shrunk to an eighth and drawn back at the
 * requested size with filtering.
 */
public class BlurTransform extends BitmapTransformation {

    private static final String ID = "com.melnerel.radio.baselibs.imageloader.BlurTransform";
    private static final int SAMPLING = 8;

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // Integer division with a floor of 1: a 1000x600 source becomes 125x75, and a 5-pixel-wide
        // one becomes 1 wide.
        int width = Math.max(1, toTransform.getWidth() / SAMPLING);
        int height = Math.max(1, toTransform.getHeight() / SAMPLING);
        Bitmap small = Bitmap.createScaledBitmap(toTransform, width, height, true);
        Bitmap blurred = Bitmap.createScaledBitmap(small, Math.max(1, outWidth), Math.max(1, outHeight), true);
        // createScaledBitmap can return its input when the size is unchanged, so the intermediate
        // is recycled only when it is a separate bitmap.
        if (small != toTransform && small != blurred) small.recycle();
        return blurred;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // The fixed ID is the whole disk-cache key, so changing how the blur looks without
        // changing ID would serve old blurred images from cache.
        messageDigest.update(ID.getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof BlurTransform;
    }

    @Override
    public int hashCode() {
        return ID.hashCode();
    }
}
