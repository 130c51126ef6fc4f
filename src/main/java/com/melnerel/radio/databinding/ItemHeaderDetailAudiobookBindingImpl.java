/*
 * Finds the audiobook detail header's nine views, the root plus eight with ids, hands them to
 * ItemHeaderDetailAudiobookBinding and keeps a pending-rebind flag. Construction maps the tree
 * once, stores this binding on the root and marks it dirty. executeBindings only clears the flag,
 * because nothing is bound to data.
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

import com.melnerel.radio.R;

public class ItemHeaderDetailAudiobookBindingImpl extends ItemHeaderDetailAudiobookBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // The ids become slots 1 to 8 of the mapBindings array; slot 0 holds the root LinearLayout
        // that is kept in mboundView0.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.imgHeaderBook, 1);
        sViewsWithIds.put(R.id.tvHeaderName, 2);
        sViewsWithIds.put(R.id.tvHeaderSubName, 3);
        sViewsWithIds.put(R.id.tvHeaderDes, 4);
        sViewsWithIds.put(R.id.btnReadMore, 5);
        sViewsWithIds.put(R.id.btnSubscribe, 6);
        sViewsWithIds.put(R.id.imgSubscribe, 7);
        sViewsWithIds.put(R.id.tvSubscribe, 8);
    }
    @NonNull
    private final LinearLayout mboundView0;

    public ItemHeaderDetailAudiobookBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 9 is the root slot plus the eight ids above; it must grow together with sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private ItemHeaderDetailAudiobookBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are reordered to match the base constructor's parameters. For example, btnReadMore
        // is slot 5 but goes first, and imgHeaderBook is slot 1 but goes third. A slot holding a
        // different widget type than its cast throws ClassCastException here.
        super(bindingComponent, root, 0
            , (AppCompatTextView) bindings[5]
            , (LinearLayout) bindings[6]
            , (AppCompatImageView) bindings[1]
            , (AppCompatImageView) bindings[7]
            , (AppCompatTextView) bindings[4]
            , (AppCompatTextView) bindings[2]
            , (AppCompatTextView) bindings[3]
            , (AppCompatTextView) bindings[8]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clears the root view's plain tag before setRootTag stores this binding on it for later
        // bind calls.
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
            // Uses the same lock as invalidateAll and executeBindings, so a flag written on one
            // thread is seen here.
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
