/*
 * Adds no behaviour to ViewPager. Its two constructors pass straight through: the one-argument
 * form is for code, and the attribute form is for XML inflation.
 */
package com.melnerel.radio.baselibs.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

/**
 * The ViewPager of the legacy main screen's tabs.
 */
public class BaseViewPager extends ViewPager {

    public BaseViewPager(@NonNull Context context) {
        super(context);
    }

    public BaseViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
}
