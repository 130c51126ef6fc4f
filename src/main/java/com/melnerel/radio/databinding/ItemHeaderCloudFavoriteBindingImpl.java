/*
 * Concrete binding for item_header_cloud_favorite. A static table maps each child view id to a
 * slot from 1 to 19. The public constructor has mapBindings walk the inflated tree into a 20-slot
 * array, with slot 0 for the root LinearLayout, and the private constructor casts each slot into
 * the matching field of the parent class. The binding takes no variables or observed fields, so
 * the dirty-flag bookkeeping only records that a first pass is pending, and executeBindings clears
 * it.
 */
package com.melnerel.radio.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.melnerel.radio.R;

public class ItemHeaderCloudFavoriteBindingImpl extends ItemHeaderCloudFavoriteBinding  {

    /**
     * Null, so mapBindings resolves no included layouts.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // The slot numbers fix where each view lands in the bindings array, and the private
        // constructor reads the same indexes, for example favCardView from slot 13 and tvLocalFav
        // from slot 19, so the two must change together.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.bookCardView, 1);
        sViewsWithIds.put(R.id.layout_my_book, 2);
        sViewsWithIds.put(R.id.img_my_book, 3);
        sViewsWithIds.put(R.id.tv_my_book, 4);
        sViewsWithIds.put(R.id.tv_num_book, 5);
        sViewsWithIds.put(R.id.img_indicator_book, 6);
        sViewsWithIds.put(R.id.podcastCardView, 7);
        sViewsWithIds.put(R.id.layout_my_podcast, 8);
        sViewsWithIds.put(R.id.img_my_podcast, 9);
        sViewsWithIds.put(R.id.tv_my_podcast, 10);
        sViewsWithIds.put(R.id.tv_num_podcast, 11);
        sViewsWithIds.put(R.id.img_indicator_podcast, 12);
        sViewsWithIds.put(R.id.favCardView, 13);
        sViewsWithIds.put(R.id.layout_cloudFav, 14);
        sViewsWithIds.put(R.id.img_cloud_favorite, 15);
        sViewsWithIds.put(R.id.tv_cloud_name, 16);
        sViewsWithIds.put(R.id.tv_cloud_des, 17);
        sViewsWithIds.put(R.id.img_chevron, 18);
        sViewsWithIds.put(R.id.tv_local_fav, 19);
    }
    @NonNull
    private final LinearLayout mboundView0;

    public ItemHeaderCloudFavoriteBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 20 is the array size: the root in slot 0 plus the nineteen ids mapped above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds));
    }
    private ItemHeaderCloudFavoriteBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means no observable objects are registered for change
        // callbacks.
        super(bindingComponent, root, 0
            , (CardView) bindings[1]
            , (CardView) bindings[13]
            , (AppCompatTextView) bindings[18]
            , (AppCompatImageView) bindings[15]
            , (AppCompatTextView) bindings[6]
            , (AppCompatTextView) bindings[12]
            , (AppCompatImageView) bindings[3]
            , (AppCompatImageView) bindings[9]
            , (RelativeLayout) bindings[14]
            , (RelativeLayout) bindings[2]
            , (RelativeLayout) bindings[8]
            , (CardView) bindings[7]
            , (AppCompatTextView) bindings[17]
            , (AppCompatTextView) bindings[16]
            , (AppCompatTextView) bindings[19]
            , (AppCompatTextView) bindings[4]
            , (AppCompatTextView) bindings[10]
            , (AppCompatTextView) bindings[5]
            , (AppCompatTextView) bindings[11]);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Stores this binding on the root view, so the binding can be found again from that view.
        setRootTag(root);
        // Marks the binding dirty and requests a rebind, so the first executeBindings pass is
        // scheduled.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0 is the only flag in use; setting it makes hasPendingBindings report true
                // until executeBindings clears it.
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
        // Stores nothing and reports success for any variableId.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Never marks anything dirty, since no fields are observed.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Resetting to zero is the whole binding pass; no view receives a value here.
            mDirtyFlags = 0;
        }
    }

    /**
     * Starts with every bit set, but Java runs this initializer before the constructor body, where
     * invalidateAll narrows it to 1.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
