/*
 * Builds the concrete binding for activity_abc_xyz. Static tables map each view id to a slot in an
 * 11-element array that mapBindings fills from the view tree, and the private constructor casts
 * those slots into the superclass fields. No binding variable is stored, so the work left is
 * tracking dirty state for the included toolbar binding. A long of dirty flags, guarded by
 * synchronizing on this, is set by invalidateAll and onChangeMyToolbar and cleared by
 * executeBindings, while the toolbar's own pending state is checked and executed alongside.
 */
package com.melnerel.radio.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.melnerel.radio.BR;

public class ActivityAbcXyzBindingImpl extends ActivityAbcXyzBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(11);
        // Slot 1, the content layout, holds one include: item_toolbar_with_back, whose binding
        // goes into slot 2.
        sIncludes.setIncludes(1, 
            new String[] {"item_toolbar_with_back"},
            new int[] {2},
            new int[] {com.melnerel.radio.R.layout.item_toolbar_with_back});
        // Views with ids take slots 3 to 10; with slot 0 for the root, 1 for the content layout
        // and 2 for the include, all 11 slots are used.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.melnerel.radio.R.id.recycler_view, 3);
        sViewsWithIds.put(com.melnerel.radio.R.id.progressBar, 4);
        sViewsWithIds.put(com.melnerel.radio.R.id.layout_bottom, 5);
        sViewsWithIds.put(com.melnerel.radio.R.id.layout_ripple_policy, 6);
        sViewsWithIds.put(com.melnerel.radio.R.id.tv_policy, 7);
        sViewsWithIds.put(com.melnerel.radio.R.id.divider, 8);
        sViewsWithIds.put(com.melnerel.radio.R.id.layout_ripple_tos, 9);
        sViewsWithIds.put(com.melnerel.radio.R.id.tv_tos, 10);
    }
    @NonNull
    private final RelativeLayout layoutContent;

    public ActivityAbcXyzBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks root and returns the slot-indexed array that the private constructor
        // unpacks.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private ActivityAbcXyzBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The third argument, 1, is the observed field count. Slot 0, the root, becomes layoutBg,
        // and slot 1 is kept here as layoutContent because the superclass has no field for it.
        super(bindingComponent, root, 1
            , (android.view.View) bindings[8]
            , (android.widget.RelativeLayout) bindings[0]
            , (android.widget.RelativeLayout) bindings[5]
            , (com.balysv.materialripple.MaterialRippleLayout) bindings[6]
            , (com.balysv.materialripple.MaterialRippleLayout) bindings[9]
            , (com.melnerel.radio.databinding.ItemToolbarWithBackBinding) bindings[2]
            , (com.melnerel.radio.baselibs.view.CircularProgressBar) bindings[4]
            , (com.melnerel.radio.baselibs.view.BaseRecyclerView) bindings[3]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[7]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[10]
            );
        this.layoutBg.setTag(null);
        this.layoutContent = (android.widget.RelativeLayout) bindings[1];
        this.layoutContent.setTag(null);
        // setContainedBinding makes this binding the parent of the included toolbar binding.
        setContainedBinding(this.myToolbar);
        setRootTag(root);
        // Sets the dirty flags and schedules the first bind, so the constructor must have assigned
        // every field before this call.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets bit 0x2, distinct from the toolbar's 0x1 bit, so mDirtyFlags stays nonzero
                // until executeBindings resets it to 0.
                mDirtyFlags = 0x2L;
        }
        myToolbar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included toolbar also counts, even when this binding's own flags are
        // clear.
        if (myToolbar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Every variableId returns true and the value is not stored anywhere.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        myToolbar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeMyToolbar((com.melnerel.radio.databinding.ItemToolbarWithBackBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeMyToolbar(com.melnerel.radio.databinding.ItemToolbarWithBackBinding MyToolbar, int fieldId) {
        // Only a whole-object change of the toolbar (BR._all) sets bit 0x1 and returns true to
        // request a rebind; any other field id returns false.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Flags are cleared before the toolbar executes, so a change arriving during
            // executeBindingsOn sets fresh flags instead of being wiped.
            mDirtyFlags = 0;
        }
        executeBindingsOn(myToolbar);
    }
    /**
     * Starts with every bit set, so the binding counts as pending until the constructor's
     * invalidateAll narrows it to 0x2.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
