/*
 * Holds one StoreFrontCategory and writes it into a tile's picture, badge and name views. setData
 * and setVariable store the value, set a dirty bit and request a rebind, and the binding framework
 * later calls executeBindings. That method takes the flags and clears them under the lock, then
 * writes every view in one pass. The constructor resolves the views from the mapped slots, clears
 * their tags and invalidates, so the first pass always writes all views.
 */
package com.cyvezo.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Binds one store category tile: its picture, its name, and a tag badge that shows only when the
 * category carries a non-empty tag. Dirty bits: 0x1 data, 0x2 rebind everything.
 */
public class ViewholderStoreCategoryItemBindingImpl extends ViewholderStoreCategoryItemBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.ImageView mboundView1;
    @NonNull
    private final android.widget.TextView mboundView2;
    @NonNull
    private final android.widget.TextView mboundView3;

    public ViewholderStoreCategoryItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 4 view slots: 0 is the root, 1 the picture, 2 the tag badge and 3 the name.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    /**
     * The views are cast and their tags cleared first. setRootTag and invalidateAll come last, so
     * the first rebind request sees every view field assigned.
     */
    private ViewholderStoreCategoryItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.ImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Assigns instead of OR-ing: the 0x2 bit alone already selects every view in executeBindings,
     * so a pending 0x1 bit adds nothing.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    /**
     * Reads under the same lock the writers use, so a flag set on another thread is seen here.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only variable id 8 is accepted, the same id setData reports through notifyPropertyChanged.
     * Any other id returns false and changes nothing. A non-null value of the wrong type fails at
     * the cast with ClassCastException.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (8 == variableId) {
            setData((com.cyvezo.ui.screen.store.model.StoreFrontCategory) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * The field is stored before the bit is set, so the pass this triggers reads the new value.
     */
    @Override
    public void setData(@Nullable com.cyvezo.ui.screen.store.model.StoreFrontCategory Data) {
        this.mData = Data;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    /**
     * No observable fields are registered, so this never reports a change.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Taking and zeroing the flags in one locked step means a setData that lands during a pass
        // sets a fresh bit and a new rebind instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.cyvezo.ui.screen.store.model.StoreFrontCategory data = mData;
        java.lang.String dataUrl = null;
        java.lang.String dataTag = null;
        java.lang.String dataName = null;
        // Starts true so that a null category hides the badge: with data null, dataTag stays null
        // and the badge gets GONE.
        boolean dataTagEmpty = true;
        int dataTagEmptyViewGONEViewVISIBLE = 0;

        // Either bit selects the same work, since every view depends on the single data variable.
        if ((dirtyFlags & 0x3L) != 0) {

                if (data != null) {
                    // read data.url
                    dataUrl = data.getUrl();
                    // read data.tag
                    dataTag = data.getTag();
                    // read data.name
                    dataName = data.getName();
                }

                // read data.tag.isEmpty(), where a null tag counts as empty
                dataTagEmpty = (dataTag == null) || (dataTag.isEmpty());
                // read data.tag.isEmpty() ? View.GONE : View.VISIBLE
                dataTagEmptyViewGONEViewVISIBLE = ((dataTagEmpty) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {
            // api target 1

            com.cyvezo.ui.screen.store.adapter.binding.ExtendedBinderAdapterKt.loadSmallRoundedImage(this.mboundView1, dataUrl);
            // The badge text and visibility are written together. For the tag Sale, the text is
            // Sale and the badge is VISIBLE; for an empty or null tag, the badge is GONE.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, dataTag);
            this.mboundView2.setVisibility(dataTagEmptyViewGONEViewVISIBLE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, dataName);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): data
        flag 1 (0x2L): null
    flag mapping end*/
}
