/*
 * Declares the views of the activity_app_bar_main layout, such as the app bar, bottom navigation,
 * view pager and frame container, plus two included layouts held as bindings. The static inflate
 * and bind overloads without a component pass DataBindingUtil's default component to their
 * component overloads. Those overloads call ViewDataBinding.inflateInternal or
 * ViewDataBinding.bind with R.layout.activity_app_bar_main. The protected constructor only stores
 * what it receives, so a subclass must locate each view and pass it in, along with the count of
 * fields it observes.
 */
package com.melnerel.radio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.melnerel.radio.R;
import com.melnerel.radio.baselibs.view.BaseViewPager;

public abstract class ActivityAppBarMainBinding extends ViewDataBinding {

    @NonNull
    public final AppBarLayout appBar;

    @NonNull
    public final BottomNavigationView bottomNavMenu;

    @NonNull
    public final FrameLayout container;

    @NonNull
    public final ImageView imgTouch;

    @NonNull
    public final RelativeLayout layoutAds;

    @NonNull
    public final RelativeLayout layoutBg;

    @NonNull
    public final LinearLayout layoutBt;

    /**
     * layoutTotalDragDrop and myToolbar are bindings of included layouts rather than views, so
     * their views are reached through each binding's own fields.
     */
    @NonNull
    public final ItemDragDropBinding layoutTotalDragDrop;

    @NonNull
    public final ItemToolbarBinding myToolbar;

    @NonNull
    public final BaseViewPager viewPager;

    /**
     * Each argument is assigned once to a final field, so the fields never change after
     * construction. The parameters are positional, and swapping two of the same type, such as
     * layoutAds and layoutBg, would silently mix them up.
     */
    protected ActivityAppBarMainBinding(Object _bindingComponent, View _root,
                                        int _localFieldCount,
                                        AppBarLayout appBar,
                                        BottomNavigationView bottomNavMenu,
                                        FrameLayout container,
                                        ImageView imgTouch,
                                        RelativeLayout layoutAds,
                                        RelativeLayout layoutBg,
                                        LinearLayout layoutBt,
                                        ItemDragDropBinding layoutTotalDragDrop,
                                        ItemToolbarBinding myToolbar,
                                        BaseViewPager viewPager) {
        super(_bindingComponent, _root, _localFieldCount);
        this.appBar = appBar;
        this.bottomNavMenu = bottomNavMenu;
        this.container = container;
        this.imgTouch = imgTouch;
        this.layoutAds = layoutAds;
        this.layoutBg = layoutBg;
        this.layoutBt = layoutBt;
        this.layoutTotalDragDrop = layoutTotalDragDrop;
        this.myToolbar = myToolbar;
        this.viewPager = viewPager;
    }

    @NonNull
    public static ActivityAppBarMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Short form for callers that use the app-wide default component held by DataBindingUtil.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ActivityAppBarMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // With attachToRoot false, root only supplies layout parameters and the view is returned
        // unattached; with true it is added to root.
        return ViewDataBinding.<ActivityAppBarMainBinding>inflateInternal(inflater, R.layout.activity_app_bar_main, root, attachToRoot, component);
    }

    @NonNull
    public static ActivityAppBarMainBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ActivityAppBarMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // A null root with false yields a parentless view, which suits setContentView with the
        // binding's getRoot.
        return ViewDataBinding.<ActivityAppBarMainBinding>inflateInternal(inflater, R.layout.activity_app_bar_main, null, false, component);
    }

    public static ActivityAppBarMainBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityAppBarMainBinding bind(@NonNull View view, @Nullable Object component) {
        // Expects a view that is the root of an activity_app_bar_main hierarchy, since the layout
        // id selects which binding class is created.
        return ViewDataBinding.<ActivityAppBarMainBinding>bind(component, view, R.layout.activity_app_bar_main);
    }
}
