/*
 * Binds a layout with a RelativeLayout root, five id-mapped views and an included item_footer,
 * nesting the footer's binding inside this one. mapBindings fills a 7-slot array from the static
 * tables. The constructor hands the slots to the base class, registers the footer as a contained
 * binding and invalidates. Invalidation, pending checks, lifecycle owner and bind passes are each
 * passed on to footerView, and a change reported by the footer sets dirty bit 0x1.
 */
package com.melnerel.radio.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.melnerel.radio.BR;
import com.melnerel.radio.R;
import com.melnerel.radio.baselibs.view.BaseRecyclerView;
import com.melnerel.radio.baselibs.view.CircularProgressBar;

public class FragmentRecyclerviewBindingImpl extends FragmentRecyclerviewBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Seven slots: 0 the root, 1 to 5 the id-mapped views, 6 the footer binding.
        sIncludes = new ViewDataBinding.IncludedLayouts(7);
        // Under the root at slot 0, the include tagged item_footer is bound with
        // R.layout.item_footer into slot 6.
        sIncludes.setIncludes(0,
            new String[] {"item_footer"},
            new int[] {6},
            new int[] {R.layout.item_footer});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.layoutTop, 1);
        sViewsWithIds.put(R.id.swipeRefresh, 2);
        sViewsWithIds.put(R.id.recyclerView, 3);
        sViewsWithIds.put(R.id.progressBar, 4);
        sViewsWithIds.put(R.id.tvNoResult, 5);
    }
    @NonNull
    private final RelativeLayout mboundView0;

    public FragmentRecyclerviewBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private FragmentRecyclerviewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // localFieldCount is 1 because field 0 is the footer binding; the view arguments follow
        // the base constructor's order, not slot order.
        super(bindingComponent, root, 1
            , (ItemFooterBinding) bindings[6]
            , (LinearLayout) bindings[1]
            , (CircularProgressBar) bindings[4]
            , (BaseRecyclerView) bindings[3]
            , (SwipeRefreshLayout) bindings[2]
            , (TextView) bindings[5]
            );
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Links footerView to this binding so its rebinds run as part of this binding's pass
        // rather than on their own.
        setContainedBinding(this.footerView);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the full-invalidate bit; 0x1 belongs to the footer field.
                mDirtyFlags = 0x2L;
        }
        footerView.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // The footer's pending state counts too, so a dirty footer keeps this binding pending even
        // with mDirtyFlags at 0.
        if (footerView.hasPendingBindings()) {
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
        footerView.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeFooterView((ItemFooterBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeFooterView(ItemFooterBinding FooterView, int fieldId) {
        // Only a whole-object change (BR._all) marks bit 0x1 and returns true to request a rebind;
        // other field ids are ignored.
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
            mDirtyFlags = 0;
        }
        // Runs the footer's own pending bindings after this binding's flags are cleared.
        executeBindingsOn(footerView);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
