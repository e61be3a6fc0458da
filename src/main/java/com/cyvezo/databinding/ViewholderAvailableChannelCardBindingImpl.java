/*
 * Binds a card layout of two nested FrameLayouts to a payment channel detail and a click lambda,
 * and sends clicks on the inner frame to that lambda with the current channel. The two setters
 * store their value, set a dirty bit under the object lock and request a rebind. executeBindings
 * later takes and clears the bits, and when bit 0x4 is set it attaches the single click listener.
 * The click path reads the fields when the click happens, so changing the lambda or the data needs
 * no view update.
 */
package com.cyvezo.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ViewholderAvailableChannelCardBindingImpl extends ViewholderAvailableChannelCardBinding implements com.cyvezo.generated.callback.OnClickListener.Listener {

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
    /**
     * The inner frame, not the root frame, is the view that gets the click listener in
     * executeBindings.
     */
    @NonNull
    private final android.widget.FrameLayout mboundView1;
    // listeners
    @NonNull
    private final android.view.View.OnClickListener mCallback39;

    public ViewholderAvailableChannelCardBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Maps the root's tagged views into a two-slot array: slot 0 is the root frame and slot 1
        // is the inner frame, with no included layouts and no views looked up by id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private ViewholderAvailableChannelCardBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.FrameLayout) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        // listeners
        mCallback39 = new com.cyvezo.generated.callback.OnClickListener(this, 1);
        // This must run after mCallback39 is created, because the rebind it requests attaches that
        // listener to the inner frame.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 0x4 is set here, not 0x7, and that bit alone is what makes
                // executeBindings attach the click listener, which is all this layout binds.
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
        // Ids 35 and 8 are the same ids the two setters pass to notifyPropertyChanged. Any other
        // id returns false and changes nothing.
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
            // Bit 0x1 drives no view change in executeBindings, because the lambda is read again
            // on each click, so the rebind only clears the bit.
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
            // Reading and zeroing the flags in one locked step means a setter that runs during
            // this pass sets a fresh bit that outlives it.
            mDirtyFlags = 0;
        }
        kotlin.jvm.functions.Function1<com.cyvezo.ui.screen.store.model.PaymentChannelDetail, kotlin.Unit> onPaymentChannelClicked = mOnPaymentChannelClicked;
        com.cyvezo.ui.screen.store.model.PaymentChannelDetail data = mData;

        // With flags 0x4 after invalidateAll, the listener is attached. With only setData, the
        // flags are 0x2, and 0x2 & 0x4 is 0, so no view is touched.
        if ((dirtyFlags & 0x4L) != 0) {
            this.mboundView1.setOnClickListener(mCallback39);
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



        onPaymentChannelClickedJavaLangObjectNull = (onPaymentChannelClicked) != (null);
        if (onPaymentChannelClickedJavaLangObjectNull) {




            // data can be null if setData was never called or was given null, and it is passed to
            // the lambda as it is.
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
