/*
 * Binds one OrderProduct to a row of six views: a frame root, a thumbnail image, and four text
 * views for product name, first display property, net price and quantity. setItem, or setVariable
 * with id 17, stores the item, sets dirty bit 0x1 and requests a rebind. executeBindings later
 * takes and clears the dirty bits under the lock and writes the views. Bit 0x2 marks a full
 * refresh; invalidateAll sets it from the constructor, so the first pass writes every view. No
 * field is observed, so edits inside an OrderProduct show only after setItem is called again.
 */
package com.cyvezo.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ViewholderCheckoutProductBindingImpl extends ViewholderCheckoutProductBinding  {

    /**
     * Both are null, so mapBindings gets no included-layout or id-only view tables and fills only
     * the six tagged views.
     */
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
    private final android.widget.FrameLayout mboundView0;
    @NonNull
    private final android.widget.ImageView mboundView1;
    @NonNull
    private final android.widget.TextView mboundView2;
    @NonNull
    private final android.widget.TextView mboundView3;
    @NonNull
    private final android.widget.TextView mboundView4;
    @NonNull
    private final android.widget.TextView mboundView5;

    public ViewholderCheckoutProductBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks root and returns an array of 6 views indexed by binding tag, which the
        // private constructor casts slot by slot.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ViewholderCheckoutProductBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields means nothing is registered for change tracking, which matches
        // onFieldChange always returning false.
        super(bindingComponent, root, 0
            );
        this.mDirtyFlags = -1;
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        // Clearing the tag removes the marker that was used to find this view, leaving the view
        // tag free.
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.ImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (android.widget.TextView) bindings[5];
        this.mboundView5.setTag(null);
        // Stores this binding on the root view so a later bind on the same view can return it.
        setRootTag(root);
        // Runs last, after every view field is set, because the first bind pass writes to all of
        // them.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs: 0x2 alone is enough, because every bind block tests
                // mask 0x3, which includes it.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, including the full-refresh bit, means executeBindings still has work to
            // do.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Unknown ids return false so the caller can tell the variable does not belong to this
        // layout. A non-OrderProduct value for id 17 fails the cast with ClassCastException.
        boolean variableSet = true;
        // 17: item
        if (17 == variableId) {
            setItem((com.cyvezo.ui.screen.store.model.OrderProduct) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setItem(@Nullable com.cyvezo.ui.screen.store.model.OrderProduct Item) {
        this.mItem = Item;
        synchronized(this) {
            // The bit is set under the same lock that executeBindings uses to snapshot and clear,
            // so a call during a bind is picked up by the next pass.
            mDirtyFlags |= 0x1L;
        }
        // Notifies listeners of this binding's property 17. requestRebind then schedules
        // executeBindings instead of binding at once.
        notifyPropertyChanged(17);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copies and clears the bits in one locked step, so a setItem that arrives mid-bind sets a
        // fresh bit and is not lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These defaults stand when item is null. For example, quantity stays 0, so the quantity
        // text becomes "x 0", the price gets 0, and the other views get null.
        int javaLangStringXQuantity = 0;
        com.cyvezo.ui.screen.store.model.OrderProduct item = mItem;
        java.lang.String itemProductInfoDisplayProperty1 = null;
        int javaLangStringIntegerValueOfItemProductInfoNetPrice = 0;
        java.lang.String javaLangStringXQuantityInt0Interiteminf = null;
        com.cyvezo.ui.screen.store.model.OrderProductInfo itemProductInfo = null;
        java.lang.String itemProductInfoProductName = null;
        java.lang.String itemProductInfoProductThumbnail = null;
        java.lang.String itemQuantityJavaLangObjectNullXStringValueO = null;

        // 0x3 covers the item bit (0x1) and the full-refresh bit (0x2).
        if ((dirtyFlags & 0x3L) != 0) {

                if (item != null) {
                    // read item.quantity
                    javaLangStringXQuantity = item.getQuantity();
                    // read item.productInfo
                    itemProductInfo = item.getProductInfo();
                }
                // read ("x ") + (item.quantity)
                javaLangStringXQuantityInt0Interiteminf = ("x ") + (javaLangStringXQuantity);
                // A quantity of 3 yields "x 3". The value is never null, because the concatenation
                // always produces a string.
                itemQuantityJavaLangObjectNullXStringValueO = javaLangStringXQuantityInt0Interiteminf;

                // With a null productInfo, the thumbnail, name and property stay null and the
                // price stays 0.
                if (itemProductInfo != null) {
                    // read item.productInfo.displayProperty1
                    itemProductInfoDisplayProperty1 = itemProductInfo.getDisplayProperty1();
                    // read item.productInfo.productName
                    itemProductInfoProductName = itemProductInfo.getProductName();
                    // read item.productInfo.productThumbnail
                    itemProductInfoProductThumbnail = itemProductInfo.getProductThumbnail();
                    // read item.productInfo.netPrice
                    javaLangStringIntegerValueOfItemProductInfoNetPrice = itemProductInfo.getNetPrice();
                }
        }
        // Same mask as the read block, so all five views are rewritten together whenever the item
        // changes or a full refresh is due.
        if ((dirtyFlags & 0x3L) != 0) {
            com.cyvezo.ui.screen.store.adapter.binding.ExtendedBinderAdapterKt.loadSmallRoundedImage(this.mboundView1, itemProductInfoProductThumbnail);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, itemProductInfoProductName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, itemProductInfoDisplayProperty1);
            // The net price is passed as an int. Text formatting is left to the price binding
            // adapter.
            com.cyvezo.ui.screen.store.adapter.binding.ExtendedBinderAdapterKt.price(this.mboundView4, javaLangStringIntegerValueOfItemProductInfoNetPrice);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView5, itemQuantityJavaLangObjectNullXStringValueO);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): null
    flag mapping end*/
}
