/*
 * Binds an insurance channel row. The root frame takes clicks, the first TextView shows the
 * channel name, and the second passes the top-up meta's remaining balance to the price adapter.
 * setData and setOnPaymentChannelClicked store their values, set dirty bits 0x2 and 0x1 and
 * request a rebind. executeBindings takes and clears the bits under the lock, reads data only when
 * bit 0x2 or 0x4 is set, and pushes the name and the balance to the views. Clicks go through
 * _internalCallbackOnClick, which hands the current channel detail to the lambda if one is set.
 */
package com.cyvezo.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ViewholderAvailableChannelInsuranceBindingImpl extends ViewholderAvailableChannelInsuranceBinding implements com.cyvezo.generated.callback.OnClickListener.Listener {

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
    private final android.widget.TextView mboundView1;
    @NonNull
    private final android.widget.TextView mboundView2;
    // listeners
    @NonNull
    private final android.view.View.OnClickListener mCallback46;

    public ViewholderAvailableChannelInsuranceBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Uses three slots: 0 is the root frame, 1 is the name text and 2 is the balance text. No
        // views are looked up by id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ViewholderAvailableChannelInsuranceBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        // listeners
        mCallback46 = new com.cyvezo.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x4 alone gives a full refresh, because both checks in executeBindings
                // include it: 0x4 & 0x6 is 0x4, so the name and the price are rebound, and 0x4 &
                // 0x4 attaches the listener.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Returns true while any bit is still set, that is, after a setter or invalidateAll
            // and before the next executeBindings clears the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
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
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(35);
        super.requestRebind();
    }
    public void setData(@Nullable com.cyvezo.ui.screen.store.model.PaymentChannelDetail Data) {
        this.mData = Data;
        synchronized(this) {
            // executeBindings tests this bit with mask 0x6 to decide whether to refresh the two
            // text views.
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
            // Taking and zeroing the flags in one locked step means a setter that runs during the
            // view updates sets a fresh bit that survives this pass.
            mDirtyFlags = 0;
        }
        java.lang.String dataChannelName = null;
        kotlin.jvm.functions.Function1<com.cyvezo.ui.screen.store.model.PaymentChannelDetail, kotlin.Unit> onPaymentChannelClicked = mOnPaymentChannelClicked;
        com.cyvezo.ui.screen.store.model.PaymentChannelDetail data = mData;
        // These defaults remain when data or its top-up meta is null. The name is then null and
        // the balance is 0f, so the price view receives 0 instead of being skipped.
        float dataTopUpMetaRemainingBalance = 0f;
        com.cyvezo.ui.screen.store.model.TopUpMeta dataTopUpMeta = null;

        if ((dirtyFlags & 0x6L) != 0) {



                // Null data keeps both defaults, while non-null data whose top-up meta is null
                // still shows its name.
                if (data != null) {
                    // read data.topUpMeta
                    dataTopUpMeta = data.getTopUpMeta();
                    // read data.channelName
                    dataChannelName = data.getChannelName();
                }


                if (dataTopUpMeta != null) {
                    // read data.topUpMeta.remainingBalance
                    dataTopUpMetaRemainingBalance = dataTopUpMeta.getRemainingBalance();
                }
        }
        if ((dirtyFlags & 0x4L) != 0) {
            this.mboundView0.setOnClickListener(mCallback46);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            // Example: setData with a channel whose meta is null gives flags 0x2. Since 0x2 & 0x6
            // is 0x2, the name is shown and price gets 0f. Since 0x2 & 0x4 is 0, the listener
            // stays as it was attached before.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, dataChannelName);
            com.cyvezo.ui.screen.store.adapter.binding.ExtendedBinderAdapterKt.price(this.mboundView2, dataTopUpMetaRemainingBalance);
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



        // Reads the lambda field when the click happens, so the lambda in force at that moment is
        // used even if no rebind has run since it was set.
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
