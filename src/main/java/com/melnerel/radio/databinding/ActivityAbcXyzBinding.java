/*
 * Declares the view fields of the activity_abc_xyz layout and static factories that inflate that
 * layout or bind an existing view to it. Each inflate and bind overload without a component passes
 * DataBindingUtil's default component to the overload that takes one. Those overloads call
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind with R.layout.activity_abc_xyz. The
 * constructor only stores the views it is handed, and ActivityAbcXyzBindingImpl finds them in the
 * inflated hierarchy and passes them in.
 */
package com.melnerel.radio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.balysv.materialripple.MaterialRippleLayout;
import com.melnerel.radio.R;
import com.melnerel.radio.baselibs.view.BaseRecyclerView;
import com.melnerel.radio.baselibs.view.CircularProgressBar;

public abstract class ActivityAbcXyzBinding extends ViewDataBinding {

    @NonNull
    public final View divider;

    @NonNull
    public final RelativeLayout layoutBg;

    @NonNull
    public final RelativeLayout layoutBottom;

    @NonNull
    public final MaterialRippleLayout layoutRipplePolicy;

    @NonNull
    public final MaterialRippleLayout layoutRippleTos;

    /**
     * Held as a binding rather than a view because the toolbar comes from an included layout, so
     * its views are reached through that binding's own fields.
     */
    @NonNull
    public final ItemToolbarWithBackBinding myToolbar;

    @NonNull
    public final CircularProgressBar progressBar;

    @NonNull
    public final BaseRecyclerView recyclerView;

    @NonNull
    public final AppCompatTextView tvPolicy;

    @NonNull
    public final AppCompatTextView tvTos;

    /**
     * _localFieldCount is the number of observed fields the subclass tracks; the Impl passes 1,
     * for the included toolbar binding handled as field id 0.
     */
    protected ActivityAbcXyzBinding(Object _bindingComponent, View _root,
                                    int _localFieldCount,
                                    View divider,
                                    RelativeLayout layoutBg,
                                    RelativeLayout layoutBottom,
                                    MaterialRippleLayout layoutRipplePolicy,
                                    MaterialRippleLayout layoutRippleTos,
                                    ItemToolbarWithBackBinding myToolbar,
                                    CircularProgressBar progressBar,
                                    BaseRecyclerView recyclerView,
                                    AppCompatTextView tvPolicy,
                                    AppCompatTextView tvTos) {
        super(_bindingComponent, _root, _localFieldCount);
        this.divider = divider;
        this.layoutBg = layoutBg;
        this.layoutBottom = layoutBottom;
        this.layoutRipplePolicy = layoutRipplePolicy;
        this.layoutRippleTos = layoutRippleTos;
        this.myToolbar = myToolbar;
        this.progressBar = progressBar;
        this.recyclerView = recyclerView;
        this.tvPolicy = tvPolicy;
        this.tvTos = tvTos;
    }

    @NonNull
    public static ActivityAbcXyzBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Short form for callers using the app-wide default component held by DataBindingUtil.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ActivityAbcXyzBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // With attachToRoot false, root only supplies layout parameters and the returned view has
        // no parent; with true it is added to root.
        return ViewDataBinding.<ActivityAbcXyzBinding>inflateInternal(inflater, R.layout.activity_abc_xyz, root, attachToRoot, component);
    }

    @NonNull
    public static ActivityAbcXyzBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ActivityAbcXyzBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // A null root with false yields a parentless root view, which the caller must add itself,
        // for example through setContentView with getRoot.
        return ViewDataBinding.<ActivityAbcXyzBinding>inflateInternal(inflater, R.layout.activity_abc_xyz, null, false, component);
    }

    public static ActivityAbcXyzBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityAbcXyzBinding bind(@NonNull View view, @Nullable Object component) {
        // The view should be the root of an activity_abc_xyz hierarchy, since the layout id passed
        // here selects which binding is built.
        return ViewDataBinding.<ActivityAbcXyzBinding>bind(component, view, R.layout.activity_abc_xyz);
    }
}
