/*
 * Binds a top-up channel row. The root frame takes clicks, and a TextView passes the top-up meta's
 * remaining balance to the price adapter. The button found by id is exposed through the base
 * class, but nothing is bound to it here. The setters store their value, set bit 0x1 or 0x2 and
 * request a rebind. executeBindings clears the bits under the lock, recomputes the balance when
 * bit 0x2 or 0x4 is set and attaches the click listener on 0x4, and the click handler passes the
 * current channel detail to the lambda.
 */
package com.cyvezo.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cyvezo.R;

public class ViewholderAvailableChannelTopupBindingImpl extends ViewholderAvailableChannelTopupBinding implements com.cyvezo.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Only the button is looked up by id. mapBindings puts it in slot 2, and the constructor
        // hands that slot to the base class as btnTopUp.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.btn_top_up, 2);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView1;
    // listeners
    @NonNull
    private final android.view.View.OnClickListener mCallback33;

    public ViewholderAvailableChannelTopupBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Uses three slots: 0 is the root frame, 1 is the balance text and 2 is the button.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ViewholderAvailableChannelTopupBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[2]
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        // listeners
        mCallback33 = new com.cyvezo.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x4 also matches the 0x6 mask, so the first pass both attaches the listener
                // and sets the balance.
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
        // Ids 35 and 8 are the ones the setters notify. Unknown ids return false and change
        // nothing.
        if (35 == variableId) {
            setOnPaymentChannelClicked((kotlin.jvm.functions.Function1<com.cyvezo.ui.screen.store.model.PaymentChannelDetail, kotlin.Unit>) variable);
        }
        else if (8 == variableId) {
            setData((com.cyvezo.ui.screen.store.model.PaymentChannelDetail) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setOnPaymentChannelClicked(@Nullable kotlin.jvm.functions.Function1<com.cyvezo.ui.screen.store.model.PaymentChannelDetail, kotlin.Unit> OnPaymentChannelClicked) {
        this.mOnPaymentChannelClicked = OnPaymentChannelClicked;
        synchronized(this) {
            // The lambda is read on each click, so this bit alone causes no view update, and the
            // pass just clears it.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(35);
        super.requestRebind();
    }
    public void setData(@Nullable com.cyvezo.ui.screen.store.model.PaymentChannelDetail Data) {
        this.mData = Data;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Override protected boolean onFieldChange(int localFieldId, Object object, int fieldId) { return false; }
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // If data or its top-up meta is null, this 0f default is what price receives.
        float dataTopUpMetaRemainingBalance = 0f;
        com.cyvezo.ui.screen.store.model.TopUpMeta dataTopUpMeta = null;
        kotlin.jvm.functions.Function1<com.cyvezo.ui.screen.store.model.PaymentChannelDetail, kotlin.Unit> onPaymentChannelClicked = mOnPaymentChannelClicked;
        com.cyvezo.ui.screen.store.model.PaymentChannelDetail data = mData;

        if ((dirtyFlags & 0x6L) != 0) {



                if (data != null) {
                    // read data.topUpMeta
                    dataTopUpMeta = data.getTopUpMeta();
                }


                // Example: data whose meta has a remaining balance of 12.5 gives 12.5 to price,
                // while data with a null meta gives 0f.
                if (dataTopUpMeta != null) {
                    // read data.topUpMeta.remainingBalance
                    dataTopUpMetaRemainingBalance = dataTopUpMeta.getRemainingBalance();
                }
        }
        if ((dirtyFlags & 0x4L) != 0) {
            this.mboundView0.setOnClickListener(mCallback33);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            // Called on every pass where bit 0x2 or 0x4 is set, even when the balance has not
            // changed.
            com.cyvezo.ui.screen.store.adapter.binding.ExtendedBinderAdapterKt.price(this.mboundView1, dataTopUpMetaRemainingBalance);
        }
    }
    // callback impls
    @SuppressWarnings("unchecked")
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // onPaymentChannelClicked
        kotlin.jvm.functions.Function1<com.cyvezo.ui.screen.store.model.PaymentChannelDetail, kotlin.Unit> onPaymentChannelClicked = mOnPaymentChannelClicked;
        // data
        com.cyvezo.ui.screen.store.model.PaymentChannelDetail data = mData;
        // onPaymentChannelClicked != null
        boolean onPaymentChannelClickedJavaLangObjectNull = false;



        // The lambda and data are read when the click happens. A null lambda makes the click do
        // nothing, while null data is still passed on.
        onPaymentChannelClickedJavaLangObjectNull = (onPaymentChannelClicked) != (null);
        if (onPaymentChannelClickedJavaLangObjectNull) {




            onPaymentChannelClicked.invoke(data);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): onPaymentChannelClicked
        flag 1 (0x2L): data
        flag 2 (0x4L): null
    flag mapping end*/
}
