/*
 * Collects the filter header's root and four views with ids, passes them to
 * ItemHeaderFilterByBinding and keeps a pending-rebind flag. The constructor maps the tree once,
 * attaches itself to the root and marks itself dirty. executeBindings only clears the flag.
 */
package com.melnerel.radio.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.balysv.materialripple.MaterialRippleLayout;
import com.melnerel.radio.R;

public class ItemHeaderFilterByBindingImpl extends ItemHeaderFilterByBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // These are slots 1 to 4 of the mapBindings array, with the root in slot 0.
        sViewsWithIds.put(R.id.layoutRippleFilter, 1);
        sViewsWithIds.put(R.id.btnFilterBy, 2);
        sViewsWithIds.put(R.id.imgFilter, 3);
        sViewsWithIds.put(R.id.tvFilterBy, 4);
    }
    @NonNull
    private final LinearLayout mboundView0;

    public ItemHeaderFilterByBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 5 covers the root slot and the four ids; it has to grow together with sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ItemHeaderFilterByBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Following the base parameter order, btnFilterBy (slot 2) is passed first and
        // layoutRippleFilter (slot 1) third. A wrong cast type throws ClassCastException here.
        super(bindingComponent, root, 0
            , (LinearLayout) bindings[2]
            , (AppCompatImageView) bindings[3]
            , (MaterialRippleLayout) bindings[1]
            , (AppCompatTextView) bindings[4]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clears the root's plain tag before setRootTag records this binding on it.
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
            // Read under the lock that invalidateAll and executeBindings write under, so a flag
            // written on another thread is seen.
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
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
