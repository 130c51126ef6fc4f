/*
 * Fills the item_header_search_book binding and keeps its included search form in step with it.
 * mapBindings uses the include table to build the nested ItemFormSearchBinding into slot 1, puts
 * btnAuthor in slot 2 and keeps the root in slot 0. The nested binding is observed field 0, so
 * invalidateAll, hasPendingBindings, setLifecycleOwner and executeBindings all forward to it, and
 * a change it reports marks this binding dirty too.
 */
package com.melnerel.radio.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.melnerel.radio.BR;
import com.melnerel.radio.R;

public class ItemHeaderSearchBookBindingImpl extends ItemHeaderSearchBookBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(3);
        // The include belongs to the view at index 0, the root, and is stored in slot 1 as a
        // binding of R.layout.item_form_search.
        sIncludes.setIncludes(0,
            new String[] {"item_form_search"},
            new int[] {1},
            new int[] {R.layout.item_form_search});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.btnAuthor, 2);
    }
    @NonNull
    private final LinearLayout mboundView0;

    public ItemHeaderSearchBookBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ItemHeaderSearchBookBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (AppCompatTextView) bindings[2]
            , (ItemFormSearchBinding) bindings[1]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Registers searchForm as the child whose changes reach onFieldChange with localFieldId 0.
        setContainedBinding(this.searchForm);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 means rebind everything and 0x1 means searchForm changed; a full
                // invalidate followed by a child change gives 0x3.
                mDirtyFlags = 0x2L;
        }
        searchForm.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (searchForm.hasPendingBindings()) {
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
        searchForm.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeSearchForm((ItemFormSearchBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeSearchForm(ItemFormSearchBinding SearchForm, int fieldId) {
        // Only a BR._all notice from the child marks this binding dirty; any other field id is
        // ignored and reported unhandled.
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
        // Flags are cleared before the nested pass runs, so a change raised during it is recorded
        // for the next pass.
        executeBindingsOn(searchForm);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
