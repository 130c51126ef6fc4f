/*
 * Binds the drag-and-drop detail fragment layout. The static table tells the data binding library
 * which view ids to collect. The constructor maps those views into a 45-slot array and hands each
 * slot, cast to its widget type, to the superclass. The layout has no variables or observed
 * fields, so a rebind only clears a dirty flag, which invalidateAll, hasPendingBindings and
 * executeBindings share under a lock on this instance.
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
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.balysv.materialripple.MaterialRippleLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.like.LikeButton;
import com.wang.avi.AVLoadingIndicatorView;
import com.warkiz.widget.IndicatorSeekBar;

import eu.lanvezo.equalizerview.EqualizerView;

public class FragmentDragDropDetailBindingImpl extends FragmentDragDropDetailBinding {

    /**
     * No included sub-layouts, so mapBindings receives null for them.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its slot in the bindings array. Slot 0 is kept for the root view,
        // so the values run from 1 to 44 and the array needs 45 slots.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(2131362317, 1);
        sViewsWithIds.put(2131362351, 2);
        sViewsWithIds.put(2131362017, 3);
        sViewsWithIds.put(2131362883, 4);
        sViewsWithIds.put(2131362152, 5);
        sViewsWithIds.put(2131362343, 6);
        sViewsWithIds.put(2131362929, 7);
        sViewsWithIds.put(2131362280, 8);
        sViewsWithIds.put(2131362905, 9);
        sViewsWithIds.put(2131362346, 10);
        sViewsWithIds.put(2131362890, 11);
        sViewsWithIds.put(2131362889, 12);
        sViewsWithIds.put(2131362316, 13);
        sViewsWithIds.put(2131362334, 14);
        sViewsWithIds.put(2131362019, 15);
        sViewsWithIds.put(2131362363, 16);
        sViewsWithIds.put(2131362033, 17);
        sViewsWithIds.put(2131362012, 18);
        sViewsWithIds.put(2131362364, 19);
        sViewsWithIds.put(2131362036, 20);
        sViewsWithIds.put(2131362376, 21);
        sViewsWithIds.put(2131362043, 22);
        sViewsWithIds.put(2131362365, 23);
        sViewsWithIds.put(2131362361, 24);
        sViewsWithIds.put(2131362887, 25);
        sViewsWithIds.put(2131362752, 26);
        sViewsWithIds.put(2131362892, 27);
        sViewsWithIds.put(2131362375, 28);
        sViewsWithIds.put(2131362753, 29);
        sViewsWithIds.put(2131362291, 30);
        sViewsWithIds.put(2131362290, 31);
        sViewsWithIds.put(2131362333, 32);
        sViewsWithIds.put(2131362331, 33);
        sViewsWithIds.put(2131362026, 34);
        sViewsWithIds.put(2131362340, 35);
        sViewsWithIds.put(2131362023, 36);
        sViewsWithIds.put(2131362025, 37);
        sViewsWithIds.put(2131362027, 38);
        sViewsWithIds.put(2131362349, 39);
        sViewsWithIds.put(2131362031, 40);
        sViewsWithIds.put(2131362355, 41);
        sViewsWithIds.put(2131362029, 42);
        sViewsWithIds.put(2131362020, 43);
        sViewsWithIds.put(2131362688, 44);
    }

    /**
     * Entry point used by the library: mapBindings walks the inflated tree once and fills the
     * array with the root and each view whose id is listed in sViewsWithIds, before the private
     * constructor reads it.
     */
    public FragmentDragDropDetailBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 45, sIncludes, sViewsWithIds));
    }
    private FragmentDragDropDetailBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The argument order must match the superclass constructor's parameter list exactly, and
        // the 0 means no observable fields are tracked. Each cast assumes the layout declares that
        // widget type at that id, so a changed layout fails here with a ClassCastException.
        super(bindingComponent, root, 0
            , (AppCompatImageView) bindings[18]
            , (AppCompatImageView) bindings[3]
            , (AppCompatImageView) bindings[15]
            , (LikeButton) bindings[43]
            , (AppCompatImageView) bindings[36]
            , (AppCompatImageView) bindings[37]
            , (FloatingActionButton) bindings[34]
            , (AppCompatImageView) bindings[38]
            , (AppCompatImageView) bindings[42]
            , (AppCompatImageView) bindings[40]
            , (AppCompatImageView) bindings[17]
            , (AppCompatImageView) bindings[20]
            , (AppCompatImageView) bindings[22]
            , (EqualizerView) bindings[5]
            , (AppCompatImageView) bindings[8]
            , (AppCompatImageView) bindings[31]
            , (AppCompatImageView) bindings[30]
            , (LinearLayout) bindings[13]
            , (RelativeLayout) bindings[1]
            , (RelativeLayout) bindings[33]
            , (RelativeLayout) bindings[32]
            , (MaterialRippleLayout) bindings[14]
            , (RelativeLayout) bindings[0]
            , (MaterialRippleLayout) bindings[35]
            , (RelativeLayout) bindings[6]
            , (LinearLayout) bindings[10]
            , (MaterialRippleLayout) bindings[39]
            , (MaterialRippleLayout) bindings[2]
            , (MaterialRippleLayout) bindings[41]
            , (RelativeLayout) bindings[24]
            , (MaterialRippleLayout) bindings[16]
            , (MaterialRippleLayout) bindings[19]
            , (LinearLayout) bindings[23]
            , (RelativeLayout) bindings[28]
            , (MaterialRippleLayout) bindings[21]
            , (AVLoadingIndicatorView) bindings[44]
            , (IndicatorSeekBar) bindings[26]
            , (IndicatorSeekBar) bindings[29]
            , (AppCompatTextView) bindings[4]
            , (AppCompatTextView) bindings[25]
            , (AppCompatTextView) bindings[12]
            , (AppCompatTextView) bindings[11]
            , (AppCompatTextView) bindings[27]
            , (AppCompatTextView) bindings[9]
            , (AppCompatTextView) bindings[7]
            );
        // Clears the tag left over from inflation, then setRootTag stores this binding on the root
        // so a later bind on the same view finds it.
        this.layoutDragDropBg.setTag(null);
        setRootTag(root);
        // Marks everything dirty and schedules the first pass through executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only one bit is used because nothing else is tracked, and any nonzero value
                // means a pass is pending.
                mDirtyFlags = 0x1L;
        }
        // Lets the library schedule executeBindings for later rather than running it inside this
        // call.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Reads under the same lock that invalidateAll and executeBindings write under, so a
            // flag set on another thread is seen here.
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
        // Never reports a change, which matches the zero observable fields given to the
        // superclass.
        return false;
    }

    @Override
    protected void executeBindings() {
        // With no expressions to evaluate, a pass only resets the flag, and hasPendingBindings
        // then returns false until the next invalidateAll.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }

    /**
     * The all-ones start value is overwritten by invalidateAll in the constructor, because field
     * initializers run right after the superclass constructor returns and before the rest of the
     * constructor body.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
