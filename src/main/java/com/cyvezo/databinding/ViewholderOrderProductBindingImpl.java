/*
 * Binds an order product row from an OrderProduct and an Integer click lambda: a thumbnail, a
 * name, a display property, a net price and a quantity label. setItem and setOnProductClick store
 * their value, OR a bit into mDirtyFlags and request a rebind. executeBindings consumes the bits
 * and refreshes the five views when the item bit 0x1 or the full-invalidation bit 0x4 is set. Bit
 * 0x4, which the constructor sets through invalidateAll, also attaches the row's click listener,
 * and a click passes the product id to the lambda.
 */
package com.cyvezo.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ViewholderOrderProductBindingImpl extends ViewholderOrderProductBinding implements com.cyvezo.generated.callback.OnClickListener.Listener {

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
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback47;

    public ViewholderOrderProductBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills six slots, all kept here as mboundView0 to mboundView5, so no view
        // goes to the superclass.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ViewholderOrderProductBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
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
        setRootTag(root);
        // listeners
        mCallback47 = new com.cyvezo.generated.callback.OnClickListener(this, 1);
        // mDirtyFlags starts as all ones; this call replaces that value with 0x4 before any
        // binding pass runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Overwrites any pending bits with 0x4, which both masks in executeBindings contain,
            // so the next pass rebinds every view.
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
        // These ids match the ones the setters pass to notifyPropertyChanged; any other id returns
        // false and leaves the binding unchanged.
        if (17 == variableId) {
            setItem((com.cyvezo.ui.screen.store.model.OrderProduct) variable);
        }
        else if (38 == variableId) {
            setOnProductClick((kotlin.jvm.functions.Function1<java.lang.Integer, kotlin.Unit>) variable);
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
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }
    @Override
    public void setOnProductClick(@Nullable kotlin.jvm.functions.Function1<java.lang.Integer, kotlin.Unit> OnProductClick) {
        this.mOnProductClick = OnProductClick;
        synchronized(this) {
            // No mask in executeBindings contains 0x2, so a new lambda updates no view; the click
            // handler reads the field directly.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(38);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reading and clearing the flags in one locked step keeps the bit of a setter running
            // at the same time for the following pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.cyvezo.ui.screen.store.model.OrderProduct item = mItem;
        kotlin.jvm.functions.Function1<java.lang.Integer, kotlin.Unit> onProductClick = mOnProductClick;
        int itemProductInfoNetPrice = 0;
        java.lang.String itemProductInfoProductThumbnail = null;
        java.lang.String itemQuantityText = null;
        java.lang.String itemProductInfoProductName = null;
        java.lang.String itemProductInfoDisplayProperty1 = null;

        // Mask 0x5 means the item changed or everything was invalidated.
        if ((dirtyFlags & 0x5L) != 0) {
            int itemQuantity = 0;
            com.cyvezo.ui.screen.store.model.OrderProductInfo itemProductInfo = null;
            if (item != null) {
                itemQuantity = item.getQuantity();
                itemProductInfo = item.getProductInfo();
            }
            // The label is built even when item is null, so it reads "x 0" then; a quantity of 3
            // gives "x 3".
            itemQuantityText = "x " + itemQuantity;
            // Without product info, the name, property and thumbnail stay null and the price stays
            // 0, so those views are cleared.
            if (itemProductInfo != null) {
                itemProductInfoDisplayProperty1 = itemProductInfo.getDisplayProperty1();
                itemProductInfoNetPrice = itemProductInfo.getNetPrice();
                itemProductInfoProductName = itemProductInfo.getProductName();
                itemProductInfoProductThumbnail = itemProductInfo.getProductThumbnail();
            }
        }
        // batch finished
        if ((dirtyFlags & 0x5L) != 0) {
            // api target 1

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, itemProductInfoProductName);
            com.cyvezo.ui.screen.store.adapter.binding.ExtendedBinderAdapterKt.loadSmallRoundedImage(this.mboundView1, itemProductInfoProductThumbnail);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, itemProductInfoDisplayProperty1);
            // The net price is an int, boxed to Integer for the price adapter.
            com.cyvezo.ui.screen.store.adapter.binding.ExtendedBinderAdapterKt.price(this.mboundView4, java.lang.Integer.valueOf(itemProductInfoNetPrice));
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView5, itemQuantityText);
        }
        // Only a full invalidation attaches the listener, and the whole row (mboundView0) is the
        // click target.
        if ((dirtyFlags & 0x4L) != 0) {
            // api target 1

            this.mboundView0.setOnClickListener(mCallback47);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // item
        com.cyvezo.ui.screen.store.model.OrderProduct item = mItem;
        // onProductClick
        kotlin.jvm.functions.Function1<java.lang.Integer, kotlin.Unit> onProductClick = mOnProductClick;

        // The lambda runs only when it, the item and the item's product info are all non-null, all
        // read at click time, and it receives the product id.
        if (onProductClick != null && item != null) {
            // item.productInfo
            com.cyvezo.ui.screen.store.model.OrderProductInfo itemProductInfo = item.getProductInfo();
            if (itemProductInfo != null) {
                onProductClick.invoke(itemProductInfo.getProductId());
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): onProductClick
        flag 2 (0x4L): null
    flag mapping end*/
}
