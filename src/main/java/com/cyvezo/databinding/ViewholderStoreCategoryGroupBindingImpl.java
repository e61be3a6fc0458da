/*
 * Puts a StoreCategoriesAdapter on the category RecyclerView and hands it the categories LiveData.
 * setAdapter sets bit 0x2. setCategories registers an observer in field slot 0 and sets bit 0x1,
 * and each later emission from that LiveData sets 0x1 again through onFieldChange. executeBindings
 * takes and clears the flags under the lock, then applies the adapter for mask 0x6 and the data
 * for mask 0x5; 0x4 is the full-rebind bit from invalidateAll.
 */
package com.cyvezo.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class ViewholderStoreCategoryGroupBindingImpl extends ViewholderStoreCategoryGroupBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;

    public ViewholderStoreCategoryGroupBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The layout has two views: index 0 is the root frame and index 1 the RecyclerView.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private ViewholderStoreCategoryGroupBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observable field slot, used for the categories LiveData.
        super(bindingComponent, root, 1
            , (androidx.recyclerview.widget.RecyclerView) bindings[1]
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.rvCategory.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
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
        // Ids 1 and 4 are accepted; any other id returns false. A value of the wrong type for a
        // known id fails in the cast.
        if (1 == variableId) {
            setAdapter((com.cyvezo.ui.screen.store.adapter.StoreCategoriesAdapter) variable);
        }
        else if (4 == variableId) {
            setCategories((androidx.lifecycle.MutableLiveData<java.util.ArrayList<com.cyvezo.ui.screen.store.model.StoreFrontCategory>>) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setAdapter(@Nullable com.cyvezo.ui.screen.store.adapter.StoreCategoriesAdapter Adapter) {
        this.mAdapter = Adapter;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    public void setCategories(@Nullable androidx.lifecycle.MutableLiveData<java.util.ArrayList<com.cyvezo.ui.screen.store.model.StoreFrontCategory>> Categories) {
        // Moves the slot 0 observer to the new LiveData; null only removes the old one.
        updateLiveDataRegistration(0, Categories);
        this.mCategories = Categories;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only slot 0 exists, so any other slot reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeCategories((androidx.lifecycle.MutableLiveData<java.util.ArrayList<com.cyvezo.ui.screen.store.model.StoreFrontCategory>>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeCategories(androidx.lifecycle.MutableLiveData<java.util.ArrayList<com.cyvezo.ui.screen.store.model.StoreFrontCategory>> Categories, int fieldId) {
        // Only fieldId 0, a change to the whole value, marks the categories dirty.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reading and resetting under the lock keeps a concurrent setter's bit for this pass
            // or the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.cyvezo.ui.screen.store.adapter.StoreCategoriesAdapter adapter = mAdapter;
        androidx.lifecycle.MutableLiveData<java.util.ArrayList<com.cyvezo.ui.screen.store.model.StoreFrontCategory>> categories = mCategories;

        if ((dirtyFlags & 0x5L) != 0) {



                if (categories != null) {
                    // read categories.getValue()
                    categories.getValue();
                }
        }
        // Example: if only setAdapter ran, the flags are 0x2. Since 0x2 & 0x6 is nonzero, the
        // adapter is set again. Since 0x2 & 0x5 is zero, the data is not bound again.
        if ((dirtyFlags & 0x6L) != 0) {

            com.cyvezo.ui.screen.store.adapter.binding.ExtendedBinderAdapterKt.adapter(this.rvCategory, adapter);
        }
        if ((dirtyFlags & 0x5L) != 0) {

            // Runs after the adapter step, so when both bits are set the RecyclerView already has
            // the new adapter when the LiveData is handed over.
            com.cyvezo.ui.screen.store.adapter.binding.ExtendedBinderAdapterKt.data(this.rvCategory, categories);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
