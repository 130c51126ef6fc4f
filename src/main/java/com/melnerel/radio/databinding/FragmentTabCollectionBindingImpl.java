/*
 * Concrete binding for the tab collection layout. It maps the root and the one id-bearing child
 * into a two-slot array, passes the child to the superclass and keeps the root itself. With no
 * variables or expressions, the rebind cycle only sets and clears a dirty flag.
 */
package com.melnerel.radio.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.melnerel.radio.R;

public class FragmentTabCollectionBindingImpl extends FragmentTabCollectionBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slot 1 holds layout_root; slot 0 is the root view, which needs no id entry.
        sViewsWithIds.put(R.id.layout_root, 1);
    }

    @NonNull
    private final RelativeLayout mboundView0;

    public FragmentTabCollectionBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private FragmentTabCollectionBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (LinearLayout) bindings[1]
            );
        // The root has no public field, so it is kept here so its tag can be cleared before
        // setRootTag stores this binding on it.
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Never reports a change, since the superclass was told there are no observable fields.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // A pass evaluates nothing and only marks the binding clean, so hasPendingBindings
            // turns false.
            mDirtyFlags = 0;
        }
    }

    /**
     * Replaced by 1 when the constructor calls invalidateAll.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
