/*
 * Connects the app-bar main screen layout to a binding object. A static table lists the two
 * included layouts and six views with ids, and the constructor passes the mapped views to the base
 * class. Dirty bits record what still needs rebinding: 0x1 marks the toolbar include, 0x2 the
 * drag-and-drop include, and 0x4 a full invalidation. invalidateAll, hasPendingBindings and
 * setLifecycleOwner also act on both included bindings, and executeBindings runs them, so the
 * includes keep step with this binding. Every read or write of mDirtyFlags shown here happens
 * under this object's lock.
 */
package com.melnerel.radio.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.melnerel.radio.BR;
import com.melnerel.radio.R;
import com.melnerel.radio.baselibs.view.BaseViewPager;

public class ActivityAppBarMainBindingImpl extends ActivityAppBarMainBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Ten slots, index 0 to 9, are shared by the mapBindings call and the casts in the private
        // constructor, so adding a view means adding an index in all three places.
        sIncludes = new ViewDataBinding.IncludedLayouts(10);
        // The toolbar include lies inside the view at index 1 and fills slot 2.
        sIncludes.setIncludes(1,
            new String[] {"item_toolbar"},
            new int[] {2},
            new int[] {R.layout.item_toolbar});
        // The drag-and-drop include lies directly in the root view at index 0 and fills slot 8.
        sIncludes.setIncludes(0,
            new String[] {"item_drag_drop"},
            new int[] {8},
            new int[] {R.layout.item_drag_drop});
        // Views that have an id but are not includes get fixed slots, so bindings[3] is the
        // container and bindings[9] is the touch image.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.container, 3);
        sViewsWithIds.put(R.id.viewPager, 4);
        sViewsWithIds.put(R.id.layoutAds, 5);
        sViewsWithIds.put(R.id.layoutBt, 6);
        sViewsWithIds.put(R.id.bottomNavMenu, 7);
        sViewsWithIds.put(R.id.imgTouch, 9);
    }

    public ActivityAppBarMainBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private ActivityAppBarMainBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the count of observed local fields, and it matches the two cases in
        // onFieldChange.
        super(bindingComponent, root, 2
            , (AppBarLayout) bindings[1]
            , (BottomNavigationView) bindings[7]
            , (FrameLayout) bindings[3]
            , (ImageView) bindings[9]
            , (RelativeLayout) bindings[5]
            , (RelativeLayout) bindings[0]
            , (LinearLayout) bindings[6]
            , (ItemDragDropBinding) bindings[8]
            , (ItemToolbarBinding) bindings[2]
            , (BaseViewPager) bindings[4]
            );
        // Clears the tags that the layout left on these views for mapBindings to find them.
        this.appBar.setTag(null);
        this.layoutBg.setTag(null);
        setContainedBinding(this.myToolbar);
        setContainedBinding(this.layoutTotalDragDrop);
        // Stores this binding on the root view so that a later bind on that view can find it;
        // invalidateAll then schedules the first bind.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment, not OR, replaces any earlier bits with the full-invalidation
                // bit.
                mDirtyFlags = 0x4L;
        }
        myToolbar.invalidateAll();
        layoutTotalDragDrop.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (myToolbar.hasPendingBindings()) {
            return true;
        }
        if (layoutTotalDragDrop.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        myToolbar.setLifecycleOwner(lifecycleOwner);
        layoutTotalDragDrop.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeMyToolbar((ItemToolbarBinding) object, fieldId);
            case 1 :
                return onChangeLayoutTotalDragDrop((ItemDragDropBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeMyToolbar(ItemToolbarBinding MyToolbar, int fieldId) {
        // Only a whole-object change (BR._all) marks the toolbar dirty; a change to a single
        // property returns false and leaves the flags as they are.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeLayoutTotalDragDrop(ItemDragDropBinding LayoutTotalDragDrop, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // The flags are cleared before the includes run, so a change that arrives during the
            // run sets fresh bits and is not wiped out.
            mDirtyFlags = 0;
        }
        executeBindingsOn(myToolbar);
        executeBindingsOn(layoutTotalDragDrop);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
