/*
 * Connects the search form layout's views to the typed fields of ItemFormSearchBinding and tracks
 * whether a rebind is pending. The public constructor walks the view tree once through
 * sViewsWithIds, passes the views it finds to the base class and marks the binding dirty.
 * executeBindings later clears that mark without writing to any view, since no expressions are
 * bound.
 */
package com.melnerel.radio.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.melnerel.radio.R;

public class ItemFormSearchBindingImpl extends ItemFormSearchBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Each id gets a slot in the array that mapBindings returns; slot 0 is left to the root
        // view, so these four ids take slots 1 to 4.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.layoutEdSearch, 1);
        sViewsWithIds.put(R.id.imgSearch, 2);
        sViewsWithIds.put(R.id.edSearch, 3);
        sViewsWithIds.put(R.id.tvSearch, 4);
    }
    @NonNull
    private final LinearLayout mboundView0;

    public ItemFormSearchBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The size 5 is the root slot plus the four ids; adding an id to sViewsWithIds without
        // raising this count leaves the new slot outside the array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ItemFormSearchBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the base constructor's parameter order, not slot order: edSearch sits
        // in slot 3 yet is passed first. The 0 means no observable fields are tracked.
        super(bindingComponent, root, 0
            , (AppCompatEditText) bindings[3]
            , (AppCompatImageView) bindings[2]
            , (RelativeLayout) bindings[1]
            , (AppCompatTextView) bindings[4]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Instance field initializers run before this body, so mDirtyFlags is all ones here and is
        // narrowed to one bit before a rebind is requested.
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
        // Stores nothing; any variable id and value, null included, is reported as set.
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
            // No expressions are bound, so clearing the flag is the whole rebind, and
            // hasPendingBindings returns false afterwards.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
