// A stand-in for the AVLoadingIndicatorView library's loading animation (com.wang.avi, not served here): an
// indeterminate spinner that show() makes visible and hide() takes away.
package com.wang.avi;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class AVLoadingIndicatorView extends ProgressBar {
    public AVLoadingIndicatorView(Context context) {
        this(context, null);
    }

    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIndeterminate(true);
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }

    /**
     * Unlike the library, there is no fade.
     */
    public void smoothToShow() {
        show();
    }

    public void smoothToHide() {
        hide();
    }
}
