/*
 * Each of the three constructors calls the matching ProgressBar constructor and then switches the
 * bar to indeterminate mode. The bar therefore spins without a progress value, whether it is built
 * in code or from XML.
 */
package com.melnerel.radio.baselibs.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * The round, indeterminate loading indicator of the legacy screens.
 */
public class CircularProgressBar extends ProgressBar {

    public CircularProgressBar(Context context) {
        super(context);
        // Setting this after super overrides any indeterminate attribute read from XML.
        setIndeterminate(true);
    }

    public CircularProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIndeterminate(true);
    }

    public CircularProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setIndeterminate(true);
    }
}
