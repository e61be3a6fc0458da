/*
 * Binds an order row from five variables: a store image, a store name, a status, a nested product
 * list, a total amount and an action button. Each setter stores its value, ORs one bit into
 * mDirtyFlags and requests a rebind. executeBindings later takes the bits and clears them under
 * the lock, then writes only the views whose mask contains a changed bit. Of the methods shown,
 * only invalidateAll sets bit 0x20, and the constructor calls it, so the first pass writes every
 * view and attaches the click listener. A button click goes through mCallback23 to
 * _internalCallbackOnClick, which hands the current order to the stored lambda.
 */
package com.cyvezo.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ViewholderOrderItemBindingImpl extends ViewholderOrderItemBinding implements com.cyvezo.generated.callback.OnClickListener.Listener {

    /**
     * Both are null, so mapBindings is given no included layouts and no id-only views to map.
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
    private final androidx.recyclerview.widget.RecyclerView mboundView4;
    @NonNull
    private final android.widget.TextView mboundView5;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback23;

    public ViewholderOrderItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills a 7-slot array from root: slots 0 to 5 are the views kept here, and
        // slot 6 is the action button handed to the superclass.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ViewholderOrderItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[6]
            );
        // Each mapped view has its tag reset to null; setRootTag then tags the root so this
        // binding can be found from it.
        this.btnAction.setTag(null);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.ImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (androidx.recyclerview.widget.RecyclerView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (android.widget.TextView) bindings[5];
        this.mboundView5.setTag(null);
        setRootTag(root);
        // listeners
        mCallback23 = new com.cyvezo.generated.callback.OnClickListener(this, 1);
        // Replaces the all-ones initial flags with just 0x20, which every mask in executeBindings
        // contains, so the first pass binds everything.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Assigns instead of ORing, because a full invalidation covers any bits already
            // pending.
            mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True while a setter or invalidateAll has marked a change that executeBindings has
            // not yet consumed.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // These ids match the ones each setter passes to notifyPropertyChanged. An unknown id
        // returns false and changes nothing, and a value of the wrong type throws
        // ClassCastException at the cast.
        if (32 == variableId) {
            setOnOrderActionClick((kotlin.jvm.functions.Function1<com.cyvezo.ui.screen.store.model.OrderItem, kotlin.Unit>) variable);
        }
        else if (3 == variableId) {
            setButtonLabel((java.lang.String) variable);
        }
        else if (45 == variableId) {
            setStoreImage((java.lang.Integer) variable);
        }
        else if (18 == variableId) {
            setItemsAdapter((com.cyvezo.ui.screen.store.adapter.OrderProductAdapter) variable);
        }
        else if (8 == variableId) {
            setData((com.cyvezo.ui.screen.store.model.OrderItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setOnOrderActionClick(@Nullable kotlin.jvm.functions.Function1<com.cyvezo.ui.screen.store.model.OrderItem, kotlin.Unit> OnOrderActionClick) {
        this.mOnOrderActionClick = OnOrderActionClick;
        synchronized(this) {
            // No mask in executeBindings contains 0x1, because the lambda is read only at click
            // time; the bit still keeps hasPendingBindings true until the next pass.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(32);
        super.requestRebind();
    }
    @Override
    public void setButtonLabel(@Nullable java.lang.String ButtonLabel) {
        this.mButtonLabel = ButtonLabel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }
    @Override
    public void setStoreImage(@Nullable java.lang.Integer StoreImage) {
        this.mStoreImage = StoreImage;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(45);
        super.requestRebind();
    }
    @Override
    public void setItemsAdapter(@Nullable com.cyvezo.ui.screen.store.adapter.OrderProductAdapter ItemsAdapter) {
        this.mItemsAdapter = ItemsAdapter;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(18);
        super.requestRebind();
    }
    @Override
    public void setData(@Nullable com.cyvezo.ui.screen.store.model.OrderItem Data) {
        this.mData = Data;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked (the local field count is 0), so field changes never
        // trigger a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reading and clearing the flags in one locked step means a setter running during this
            // pass marks its bit for the next pass instead of losing it.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        kotlin.jvm.functions.Function1<com.cyvezo.ui.screen.store.model.OrderItem, kotlin.Unit> onOrderActionClick = mOnOrderActionClick;
        java.lang.String buttonLabel = mButtonLabel;
        java.lang.Integer storeImage = mStoreImage;
        com.cyvezo.ui.screen.store.adapter.OrderProductAdapter itemsAdapter = mItemsAdapter;
        com.cyvezo.ui.screen.store.model.OrderItem data = mData;
        float dataTotalAmount = 0.0F;
        java.lang.String dataStoreName = null;
        java.lang.String dataOrderStatusName = null;

        // Mask 0x30 means the data changed or everything was invalidated. With data null the
        // defaults stay, so both texts are cleared and the total is shown as a price of 0.0.
        if ((dirtyFlags & 0x30L) != 0) {
            if (data != null) {
                dataOrderStatusName = data.getOrderStatusName();
                dataStoreName = data.getStoreName();
                dataTotalAmount = data.getTotalAmount();
            }
        }
        // batch finished
        if ((dirtyFlags & 0x22L) != 0) {
            // api target 1

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.btnAction, buttonLabel);
        }
        // Only a full invalidation attaches the listener. The listener reads the lambda and data
        // when clicked, so later setter calls need no rebinding here.
        if ((dirtyFlags & 0x20L) != 0) {
            // api target 1

            this.btnAction.setOnClickListener(mCallback23);
        }
        // For example, setStoreImage sets 0x4, so the next pass runs only this block (mask 0x24)
        // and leaves the texts and the adapter untouched.
        if ((dirtyFlags & 0x24L) != 0) {
            // api target 1

            com.cyvezo.ui.screen.store.adapter.binding.ExtendedBinderAdapterKt.loadSmallRoundedImage(this.mboundView1, storeImage);
        }
        if ((dirtyFlags & 0x30L) != 0) {
            // api target 1

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, dataStoreName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, dataOrderStatusName);
            com.cyvezo.ui.screen.store.adapter.binding.ExtendedBinderAdapterKt.price(this.mboundView5, java.lang.Float.valueOf(dataTotalAmount));
        }
        // The nested list gets a new adapter only when setItemsAdapter was called (0x8) or on a
        // full invalidation.
        if ((dirtyFlags & 0x28L) != 0) {
            // api target 1

            com.cyvezo.ui.screen.store.adapter.binding.ExtendedBinderAdapterKt.adapter(this.mboundView4, itemsAdapter);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // onOrderActionClick
        kotlin.jvm.functions.Function1<com.cyvezo.ui.screen.store.model.OrderItem, kotlin.Unit> onOrderActionClick = mOnOrderActionClick;
        // data
        com.cyvezo.ui.screen.store.model.OrderItem data = mData;

        // With no lambda set, the click does nothing; otherwise the lambda gets the order as it is
        // at click time, and that order may be null.
        if (onOrderActionClick != null) {
            onOrderActionClick.invoke(data);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): onOrderActionClick
        flag 1 (0x2L): buttonLabel
        flag 2 (0x4L): storeImage
        flag 3 (0x8L): itemsAdapter
        flag 4 (0x10L): data
        flag 5 (0x20L): null
    flag mapping end*/
}
