/*
 * Holds one Product and writes its thumbnail, name, displayProperty1 text and net price into a
 * card's views. setData and setVariable store the product, set a dirty bit and request a rebind.
 * executeBindings then takes the flags and clears them under the lock, reads all four values, and
 * passes them to their view adapters. The constructor clears the view tags and invalidates, so the
 * first pass always writes every view.
 */
package com.cyvezo.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Binds one product card of a shop row: thumbnail, name, pack size and net price. Dirty bits: 0x1
 * data, 0x2 rebind everything.
 */
public class ViewholderStoreFrontProductBindingImpl extends ViewholderStoreFrontProductBinding  {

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
    @NonNull
    private final android.widget.TextView mboundView4;

    public ViewholderStoreFrontProductBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 5 view slots: 0 is the root, 1 the thumbnail, 2 the name, 3 the pack size, 4 the price.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    /**
     * Slots 0 to 4 must hold the LinearLayout, ImageView and three TextViews in that order, or the
     * casts fail. invalidateAll runs last, once every view field is set.
     */
    private ViewholderStoreFrontProductBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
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
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Assigns instead of OR-ing, because the 0x2 bit alone already selects every view, so a
     * pending 0x1 bit adds nothing.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    /**
     * Uses the same lock as the writers, so a flag set on another thread is visible here.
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
     * Accepts only variable id 8, which matches the id setData notifies. Any other id returns
     * false with no change. A non-null non-Product value throws ClassCastException at the cast.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (8 == variableId) {
            setData((com.cyvezo.data.pojo.Product) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * The product is stored before the bit is set, so the pass that follows reads it, and
     * notifying id 8 informs property observers of this binding.
     */
    @Override
    public void setData(@Nullable com.cyvezo.data.pojo.Product Data) {
        this.mData = Data;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    /**
     * No observable fields are tracked, so field changes never trigger a rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copying and zeroing the flags in one locked step keeps a setData that arrives mid-pass
        // from being lost: it sets a new bit and requests another pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.cyvezo.data.pojo.Product data = mData;
        java.lang.String dataProductThumbnail = null;
        java.lang.String dataProductName = null;
        java.lang.String dataDisplayProperty1 = null;
        // Boxed Float so that null can be passed to price when there is no product, rather than a
        // primitive default.
        java.lang.Float dataNetPrice = null;

        // Either bit leads to the same reads, since all four values come from the one data
        // variable.
        if ((dirtyFlags & 0x3L) != 0) {

                // A null product binds null texts, no image and a price of 0.
                if (data != null) {
                    // read data.productThumbnail
                    dataProductThumbnail = data.getProductThumbnail();
                    // read data.productName
                    dataProductName = data.getProductName();
                    // read data.displayProperty1
                    dataDisplayProperty1 = data.getDisplayProperty1();
                    // read data.netPrice
                    dataNetPrice = data.getNetPrice();
                }
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {
            // api target 1

            com.cyvezo.ui.screen.store.adapter.binding.ExtendedBinderAdapterKt.loadSmallRoundedImage(this.mboundView1, dataProductThumbnail);
            // Name and displayProperty1 go through TextViewBindingAdapter, while the thumbnail and
            // price go through the two ExtendedBinderAdapterKt helpers.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, dataProductName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, dataDisplayProperty1);
            // The raw Float is passed unformatted, so any text formatting of the price is done
            // inside price.
            com.cyvezo.ui.screen.store.adapter.binding.ExtendedBinderAdapterKt.price(this.mboundView4, dataNetPrice);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): data
        flag 1 (0x2L): null
    flag mapping end*/
}
