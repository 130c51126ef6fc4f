// A small replacement for the jd-alexander LikeButton library (not served here): an image button
// that shows its like or unlike drawable, toggles on a tap and tells its OnLikeListener. The
// library's burst animation is left out; its colours are kept. j(int, int) is the shrunk name of
// the library's exploding-dots colour setter that the app calls.
package com.like;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import androidx.annotation.DrawableRes;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

/**
 * The library's button is a FrameLayout holding icon, dots and circle views; this is one
 * ImageView.
 */
public class LikeButton extends AppCompatImageView {

    private boolean isLiked;
    private Drawable likeDrawable;
    private Drawable unlikeDrawable;
    private OnLikeListener likeListener;
    private int circleStartColor;
    private int dotPrimaryColor;
    private int dotSecondaryColor;

    public LikeButton(Context context) {
        this(context, null);
    }

    public LikeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        // The library's own heart icons: a plain filled dot for liked, a ring for unliked.
        likeDrawable = dot(true);
        unlikeDrawable = dot(false);
        setOnClickListener(v -> {
            if (!isEnabled()) return;
            setLiked(!isLiked);
            if (likeListener == null) return;
            if (isLiked) likeListener.liked(this);
            else likeListener.unLiked(this);
        });
        refresh();
    }

    public void setOnLikeListener(OnLikeListener likeListener) {
        this.likeListener = likeListener;
    }

    public void setLiked(Boolean status) {
        isLiked = Boolean.TRUE.equals(status);
        refresh();
    }

    public boolean isLiked() {
        return isLiked;
    }

    public void setLikeDrawable(Drawable drawable) {
        likeDrawable = drawable;
        refresh();
    }

    public void setUnlikeDrawable(Drawable drawable) {
        unlikeDrawable = drawable;
        refresh();
    }

    public void setLikeDrawableRes(@DrawableRes int resId) {
        setLikeDrawable(ContextCompat.getDrawable(getContext(), resId));
    }

    public void setUnlikeDrawableRes(@DrawableRes int resId) {
        setUnlikeDrawable(ContextCompat.getDrawable(getContext(), resId));
    }

    /**
     * Only stored here; nothing draws it.
     */
    public void setCircleStartColorInt(int color) {
        circleStartColor = color;
    }

    public void j(int primaryColor, int secondaryColor) {
        dotPrimaryColor = primaryColor;
        dotSecondaryColor = secondaryColor;
    }

    private Drawable dot(boolean filled) {
        GradientDrawable d = new GradientDrawable();
        d.setShape(GradientDrawable.OVAL);
        int size = Math.round(24 * getResources().getDisplayMetrics().density);
        d.setSize(size, size);
        if (filled) d.setColor(Color.rgb(0xE5, 0x39, 0x35));
        else d.setStroke(Math.max(1, size / 10), Color.GRAY);
        return d;
    }

    private void refresh() {
        setSelected(isLiked);
        Drawable d = isLiked ? likeDrawable : unlikeDrawable;
        if (d != null) setImageDrawable(d);
    }
}
