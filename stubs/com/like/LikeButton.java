// A stand-in for the LikeButton library's heart button (com.like, not served here): an icon that a tap turns between
// liked and not liked, telling its OnLikeListener; setLiked changes the state without telling it. j is the library's
// setExplodingDotColorsInt under the shrunk name the app calls (this stand-in draws no dots).
package com.like;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class LikeButton extends FrameLayout implements View.OnClickListener {
    private final ImageView icon;
    private Drawable likeDrawable;
    private Drawable unLikeDrawable;
    private OnLikeListener likeListener;
    private boolean isChecked;
    private boolean isEnabled = true;
    private int circleStartColor;
    private int circleEndColor;
    private int dotPrimaryColor;
    private int dotSecondaryColor;

    public LikeButton(Context context) {
        this(context, null);
    }

    public LikeButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LikeButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        icon = new ImageView(context);
        addView(icon, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (!isEnabled) {
            return;
        }
        isChecked = !isChecked;
        icon.setImageDrawable(isChecked ? likeDrawable : unLikeDrawable);
        if (likeListener != null) {
            if (isChecked) {
                likeListener.liked(this);
            } else {
                likeListener.unLiked(this);
            }
        }
    }

    public void setOnLikeListener(OnLikeListener likeListener) {
        this.likeListener = likeListener;
    }

    public void setLiked(Boolean status) {
        isChecked = status != null && status;
        icon.setImageDrawable(isChecked ? likeDrawable : unLikeDrawable);
    }

    public boolean isLiked() {
        return isChecked;
    }

    @Override
    public void setEnabled(boolean enabled) {
        isEnabled = enabled;
        super.setEnabled(enabled);
    }

    public void setLikeDrawable(Drawable likeDrawable) {
        this.likeDrawable = likeDrawable;
        if (isChecked) {
            icon.setImageDrawable(likeDrawable);
        }
    }

    public void setUnlikeDrawable(Drawable unLikeDrawable) {
        this.unLikeDrawable = unLikeDrawable;
        if (!isChecked) {
            icon.setImageDrawable(unLikeDrawable);
        }
    }

    public void setCircleStartColorInt(int circleStartColor) {
        this.circleStartColor = circleStartColor;
    }

    public void setCircleEndColorInt(int circleEndColor) {
        this.circleEndColor = circleEndColor;
    }

    /** setExplodingDotColorsInt: the colours of the dots that burst from a like. */
    public void j(int primaryColor, int secondaryColor) {
        dotPrimaryColor = primaryColor;
        dotSecondaryColor = secondaryColor;
    }
}
