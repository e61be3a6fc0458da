/*
 * Concrete binding for the payment-channels dialog: it caches a FrameLayout root, an ImageView, a
 * RecyclerView and a Button. Taps on the ImageView go to the handler and taps on the Button go to
 * the add-payment callback. The adapter and the observed list reach the RecyclerView through two
 * binding adapter functions. Each setter stores its variable, sets its own dirty bit and requests
 * a rebind, and executeBindings tests bit masks to decide which views to touch. The list LiveData
 * is the one observed field, so its updates go through onFieldChange and onChangeData into the
 * same dirty bit that setData uses.
 */
package com.cyvezo.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class DialogPaymentChannelsBindingImpl extends DialogPaymentChannelsBinding implements com.cyvezo.generated.callback.OnClickListener.Listener {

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
    private final androidx.recyclerview.widget.RecyclerView mboundView2;
    @NonNull
    private final android.widget.Button mboundView3;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback27;
    @Nullable
    private final android.view.View.OnClickListener mCallback28;

    public DialogPaymentChannelsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots: the root, ImageView, RecyclerView and Button at indices 0 to 3.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private DialogPaymentChannelsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field, slot 0, for the observed data LiveData.
        super(bindingComponent, root, 1
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.ImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (androidx.recyclerview.widget.RecyclerView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.Button) bindings[3];
        // Clears the tags that mapBindings used to locate the views.
        this.mboundView3.setTag(null);
        setRootTag(root);
        // listeners
        mCallback27 = new com.cyvezo.generated.callback.OnClickListener(this, 1);
        mCallback28 = new com.cyvezo.generated.callback.OnClickListener(this, 2);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x20 is the full-invalidation bit; it can replace the per-variable bits because
                // every block in executeBindings also tests 0x20.
                mDirtyFlags = 0x20L;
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
        // Ids 11, 21, 1, 10 and 8 map to the five setters; any other id returns false, and a value
        // of the wrong type throws ClassCastException.
        if (11 == variableId) {
            setHandler((com.cyvezo.ui.screen.store.ui.dialog.PaymentChannelsDialog.PaymentChannelsDialogHandler) variable);
        }
        else if (21 == variableId) {
            setOnAddPaymentMethod((kotlin.jvm.functions.Function0<kotlin.Unit>) variable);
        }
        else if (1 == variableId) {
            setAdapter((com.cyvezo.ui.screen.store.adapter.PaymentChannelsAdapter) variable);
        }
        else if (10 == variableId) {
            setDialog((com.cyvezo.ui.screen.store.ui.dialog.PaymentChannelsDialog) variable);
        }
        else if (8 == variableId) {
            setData((androidx.lifecycle.MutableLiveData<java.util.ArrayList<com.cyvezo.ui.screen.store.model.PaymentChannelDetail>>) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setHandler(@Nullable com.cyvezo.ui.screen.store.ui.dialog.PaymentChannelsDialog.PaymentChannelsDialogHandler Handler) {
        this.mHandler = Handler;
        synchronized(this) {
            // Dirty bits: 0x1 data, 0x2 handler, 0x4 onAddPaymentMethod, 0x8 adapter, 0x10 dialog,
            // 0x20 everything.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }
    @Override
    public void setOnAddPaymentMethod(@Nullable kotlin.jvm.functions.Function0<kotlin.Unit> OnAddPaymentMethod) {
        this.mOnAddPaymentMethod = OnAddPaymentMethod;
        synchronized(this) {
            // No executeBindings block depends on 0x2, 0x4 or 0x10 alone, so changes to the
            // handler, callback or dialog update no view; the clicks read those fields when they
            // happen.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(21);
        super.requestRebind();
    }
    @Override
    public void setAdapter(@Nullable com.cyvezo.ui.screen.store.adapter.PaymentChannelsAdapter Adapter) {
        this.mAdapter = Adapter;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    @Override
    public void setDialog(@Nullable com.cyvezo.ui.screen.store.ui.dialog.PaymentChannelsDialog Dialog) {
        this.mDialog = Dialog;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }
    @Override
    public void setData(@Nullable androidx.lifecycle.MutableLiveData<java.util.ArrayList<com.cyvezo.ui.screen.store.model.PaymentChannelDetail>> Data) {
        // Moves the observer from the previous LiveData to this one under local field 0 before
        // storing it, so the old list no longer triggers rebinds; null just stops observing.
        updateLiveDataRegistration(0, Data);
        this.mData = Data;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Routes change events from local field 0, the data LiveData, and reports all other events
        // as unhandled.
        switch (localFieldId) {
            case 0 :
                return onChangeData((androidx.lifecycle.MutableLiveData<java.util.ArrayList<com.cyvezo.ui.screen.store.model.PaymentChannelDetail>>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeData(androidx.lifecycle.MutableLiveData<java.util.ArrayList<com.cyvezo.ui.screen.store.model.PaymentChannelDetail>> Data, int fieldId) {
        switch (fieldId) {
            // Field id 0 means the LiveData value changed; setting 0x1 makes the next pass
            // re-apply the list, and returning true asks for a rebind.
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Flags are copied and cleared under the lock, so setter calls or LiveData updates
            // made during this pass start a new pass instead of being dropped.
            mDirtyFlags = 0;
        }
        // read handler
        com.cyvezo.ui.screen.store.ui.dialog.PaymentChannelsDialog.PaymentChannelsDialogHandler handler = mHandler;
        // read onAddPaymentMethod
        kotlin.jvm.functions.Function0<kotlin.Unit> onAddPaymentMethod = mOnAddPaymentMethod;
        // read adapter
        com.cyvezo.ui.screen.store.adapter.PaymentChannelsAdapter adapter = mAdapter;
        // read dialog
        com.cyvezo.ui.screen.store.ui.dialog.PaymentChannelsDialog dialog = mDialog;
        // read data
        androidx.lifecycle.MutableLiveData<java.util.ArrayList<com.cyvezo.ui.screen.store.model.PaymentChannelDetail>> data = mData;
        java.util.ArrayList<com.cyvezo.ui.screen.store.model.PaymentChannelDetail> dataGetValue = null;

        // Mask 0x21 matches a data change or a full invalidation; the value read is guarded
        // against a missing LiveData.
        if ((dirtyFlags & 0x21L) != 0) {



                if (data != null) {
                    // read data.getValue()
                    dataGetValue = data.getValue();
                }
        }
        // Listeners are wired only on a full invalidation, which happens once after construction.
        if ((dirtyFlags & 0x20L) != 0) {
            this.mboundView1.setOnClickListener(mCallback27);
            this.mboundView3.setOnClickListener(mCallback28);
        }
        // Example: setAdapter sets 0x8, and 0x8 & 0x28 = 0x8, so the adapter is re-applied, while
        // 0x8 & 0x21 = 0, so the data call is skipped. On the first pass 0x20 matches both masks,
        // and the adapter call runs before the data call.
        if ((dirtyFlags & 0x28L) != 0) {
            com.cyvezo.ui.screen.store.adapter.binding.ExtendedBinderAdapterKt.adapter(this.mboundView2, adapter);
        }
        if ((dirtyFlags & 0x21L) != 0) {
            // Passes the LiveData object itself, possibly null, rather than its current value.
            com.cyvezo.ui.screen.store.adapter.binding.ExtendedBinderAdapterKt.data(this.mboundView2, data);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // Example: a Button tap (id 2) invokes onAddPaymentMethod when it is set; an ImageView tap
        // (id 1) calls handler.onCloseDialog(dialog); a null target makes either tap a no-op.
        switch(sourceId) {
            case 1: {
                // handler
                com.cyvezo.ui.screen.store.ui.dialog.PaymentChannelsDialog.PaymentChannelsDialogHandler handler = mHandler;
                // dialog
                com.cyvezo.ui.screen.store.ui.dialog.PaymentChannelsDialog dialog = mDialog;
                // handler != null
                boolean handlerJavaLangObjectNull = false;



                handlerJavaLangObjectNull = (handler) != (null);
                if (handlerJavaLangObjectNull) {




                    // The dialog may be null and is forwarded as is.
                    handler.onCloseDialog(dialog);
                }
                break;
            }
            case 2: {
                // onAddPaymentMethod
                kotlin.jvm.functions.Function0<kotlin.Unit> onAddPaymentMethod = mOnAddPaymentMethod;
                // onAddPaymentMethod != null
                boolean onAddPaymentMethodJavaLangObjectNull = false;



                onAddPaymentMethodJavaLangObjectNull = (onAddPaymentMethod) != (null);
                if (onAddPaymentMethodJavaLangObjectNull) {




                    onAddPaymentMethod.invoke();
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
