/*
 * Binds a four-view payment-channel dialog layout (a frame root, a close image, a list and a
 * button) to five variables: a close handler, an add-payment callback, a list adapter, the dialog
 * and a LiveData of payment channels. Each setter stores its value, sets one bit in mDirtyFlags
 * and asks for a rebind. executeBindings later takes and clears those bits under the instance lock
 * and updates only the views whose masks match. Value changes inside the channel LiveData reach
 * the same bit through onFieldChange. Clicks on the image and the button go through numbered
 * listeners into _internalCallbackOnClick, which reads the handler, dialog and callback at click
 * time.
 */
package com.cyvezo.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Implementing the Listener interface lets both click listeners built in the constructor call back
 * into this object, so click routing sits beside the variable fields it reads.
 */
public class DialogConsultationPaymentChannelsBindingImpl extends DialogConsultationPaymentChannelsBinding implements com.cyvezo.generated.callback.OnClickListener.Listener {

    /**
     * Both tables stay null because the layout has no included layouts and no views bound only by
     * id, so mapBindings yields just the four bound views.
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
    private final androidx.recyclerview.widget.RecyclerView mboundView2;
    @NonNull
    private final android.widget.Button mboundView3;
    /**
     * Built once with source IDs 1 and 2; _internalCallbackOnClick switches on these IDs, so
     * changing one here needs the matching case changed there.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback5;
    @Nullable
    private final android.view.View.OnClickListener mCallback6;

    public DialogConsultationPaymentChannelsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 4 sizes the bindings array at one slot per bound view, indices 0 to 3, which the
        // private constructor casts in that order.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private DialogConsultationPaymentChannelsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observed local fields; setData uses slot 0 for the channel
        // LiveData.
        super(bindingComponent, root, 1
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.ImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (androidx.recyclerview.widget.RecyclerView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.Button) bindings[3];
        this.mboundView3.setTag(null);
        setRootTag(root);
        // listeners
        mCallback5 = new com.cyvezo.generated.callback.OnClickListener(this, 1);
        mCallback6 = new com.cyvezo.generated.callback.OnClickListener(this, 2);
        // The first pass after this runs with bit 0x20, the only bit that attaches the two click
        // listeners, so they are wired at construction and again only on a full invalidation.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assignment rather than OR: bit 0x20 is part of every mask in executeBindings, so
                // it alone refreshes listeners, adapter and list data on the next pass.
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, including the handler, callback and dialog bits that
            // executeBindings clears without touching a view.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Maps numeric variable IDs to typed setters; a value of the wrong type fails with
        // ClassCastException, and an unknown ID changes nothing and returns false.
        boolean variableSet = true;
            if (11 == variableId) {
                setHandler((com.cyvezo.ui.screen.doctor.payment.ConsultationPaymentChannelsDialog.ConsultationPaymentChannelsDialogHandler) variable);
            }
            else if (21 == variableId) {
                setOnAddPaymentMethod((kotlin.jvm.functions.Function0<kotlin.Unit>) variable);
            }
            else if (1 == variableId) {
                setAdapter((com.cyvezo.ui.screen.store.adapter.PaymentChannelsAdapter) variable);
            }
            else if (10 == variableId) {
                setDialog((com.cyvezo.ui.screen.doctor.payment.ConsultationPaymentChannelsDialog) variable);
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
    public void setHandler(@Nullable com.cyvezo.ui.screen.doctor.payment.ConsultationPaymentChannelsDialog.ConsultationPaymentChannelsDialogHandler Handler) {
        // Bit 0x2 is in no executeBindings mask, so a new handler changes no view; it takes effect
        // because the click path reads mHandler when the click happens.
        this.mHandler = Handler;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }
    @Override
    public void setOnAddPaymentMethod(@Nullable kotlin.jvm.functions.Function0<kotlin.Unit> OnAddPaymentMethod) {
        // Like the handler, bit 0x4 matches no mask; the button's click reads this callback at
        // click time.
        this.mOnAddPaymentMethod = OnAddPaymentMethod;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(21);
        super.requestRebind();
    }
    @Override
    public void setAdapter(@Nullable com.cyvezo.ui.screen.store.adapter.PaymentChannelsAdapter Adapter) {
        // Bit 0x8 matches only mask 0x28: with dirty 0x8, 0x8 & 0x28 = 0x8 reapplies the adapter,
        // while 0x8 & 0x21 = 0 leaves the list data alone.
        this.mAdapter = Adapter;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    @Override
    public void setDialog(@Nullable com.cyvezo.ui.screen.doctor.payment.ConsultationPaymentChannelsDialog Dialog) {
        // Bit 0x10 matches no mask; the dialog is only read when the close image is clicked.
        this.mDialog = Dialog;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }
    @Override
    public void setData(@Nullable androidx.lifecycle.MutableLiveData<java.util.ArrayList<com.cyvezo.ui.screen.store.model.PaymentChannelDetail>> Data) {
        // Registration comes before the field update so the observer in slot 0 moves to the new
        // LiveData, replacing whatever was observed there before.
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
        // Only slot 0 exists, matching the field count of 1 given to super, so any other slot
        // returns false and causes no rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeData((androidx.lifecycle.MutableLiveData<java.util.ArrayList<com.cyvezo.ui.screen.store.model.PaymentChannelDetail>>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeData(androidx.lifecycle.MutableLiveData<java.util.ArrayList<com.cyvezo.ui.screen.store.model.PaymentChannelDetail>> Data, int fieldId) {
        // Field ID 0 covers a change of the observed LiveData's value as a whole; setting bit 0x1
        // and returning true tells the base class a rebind is needed, which re-runs the data step
        // below.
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
        // Reading and clearing the flags together under the lock means a setter running during
        // this pass sets fresh bits for the next pass instead of having them wiped.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.cyvezo.ui.screen.doctor.payment.ConsultationPaymentChannelsDialog.ConsultationPaymentChannelsDialogHandler handler = mHandler;
        kotlin.jvm.functions.Function0<kotlin.Unit> onAddPaymentMethod = mOnAddPaymentMethod;
        com.cyvezo.ui.screen.store.adapter.PaymentChannelsAdapter adapter = mAdapter;
        com.cyvezo.ui.screen.doctor.payment.ConsultationPaymentChannelsDialog dialog = mDialog;
        androidx.lifecycle.MutableLiveData<java.util.ArrayList<com.cyvezo.ui.screen.store.model.PaymentChannelDetail>> data = mData;
        java.util.ArrayList<com.cyvezo.ui.screen.store.model.PaymentChannelDetail> dataGetValue = null;

        if ((dirtyFlags & 0x21L) != 0) {
                if (data != null) {
                    // read data.getValue()
                    dataGetValue = data.getValue();
                }
        }
        // Listeners are reattached only on a full invalidation; since they look up handler and
        // callback at click time, later setter calls need no rewiring.
        if ((dirtyFlags & 0x20L) != 0) {
            this.mboundView1.setOnClickListener(mCallback5);
            this.mboundView3.setOnClickListener(mCallback6);
        }
        // Fires on a full invalidation or a new adapter; the adapter is passed as is, null
        // included, to the list's adapter binding.
        if ((dirtyFlags & 0x28L) != 0) {
            com.cyvezo.ui.screen.store.adapter.binding.ExtendedBinderAdapterKt.adapter(this.mboundView2, adapter);
        }
        // The LiveData itself, not its current value, is passed to the list's data binding; mask
        // 0x21 fires after setData, after a value change in that LiveData, or on a full
        // invalidation.
        if ((dirtyFlags & 0x21L) != 0) {
            com.cyvezo.ui.screen.store.adapter.binding.ExtendedBinderAdapterKt.data(this.mboundView2, data);
        }
    }
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // dialog
        com.cyvezo.ui.screen.doctor.payment.ConsultationPaymentChannelsDialog dialog = mDialog;
        // onAddPaymentMethod
        kotlin.jvm.functions.Function0<kotlin.Unit> onAddPaymentMethod = mOnAddPaymentMethod;
        // handler
        com.cyvezo.ui.screen.doctor.payment.ConsultationPaymentChannelsDialog.ConsultationPaymentChannelsDialogHandler handler = mHandler;

        // ID 1 is the close image and calls the handler with the bound dialog; ID 2 is the button
        // and runs the add-payment callback. A null handler or callback makes the click do
        // nothing, while a null dialog is passed on as is.
        switch(sourceId) {
            case 1: {
                // handler == null
                boolean handlerJavaLangObjectNull1 = (handler) == (null);
                // handler != null
                boolean handlerJavaLangObjectNotNull2 = !handlerJavaLangObjectNull1;

                if (handlerJavaLangObjectNotNull2) {
                    handler.onCloseDialog(dialog);
                }
                break;
            }
            case 2: {
                // onAddPaymentMethod == null
                boolean onAddPaymentMethodJavaLangObjectNull1 = (onAddPaymentMethod) == (null);
                // onAddPaymentMethod != null
                boolean onAddPaymentMethodJavaLangObjectNotNull2 = !onAddPaymentMethodJavaLangObjectNull1;

                if (onAddPaymentMethodJavaLangObjectNotNull2) {
                    onAddPaymentMethod.invoke();
                }
                break;
            }
        }
        return;
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
