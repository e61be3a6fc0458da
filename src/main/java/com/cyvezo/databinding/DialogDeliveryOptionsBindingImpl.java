/*
 * Connects the delivery options layout (a root FrameLayout, a close ImageView and a RecyclerView)
 * to a handler, an adapter and a dialog. Setters mark bits in mDirtyFlags and request a rebind.
 * executeBindings clears those bits, attaches the close click listener on invalidate, and passes
 * the adapter to ExtendedBinderAdapterKt.adapter when the adapter or invalidate bit is set.
 * Clicking the close view runs _internalCallbackOnClick, which reads the handler and dialog at
 * that moment and calls onCloseDialog.
 */
package com.cyvezo.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class DialogDeliveryOptionsBindingImpl extends DialogDeliveryOptionsBinding implements com.cyvezo.generated.callback.OnClickListener.Listener {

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
    private final android.view.View.OnClickListener mCallback17;

    public DialogDeliveryOptionsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 3 is the number of bound views, indices 0 to 2 in the bindings array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private DialogDeliveryOptionsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.ImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (androidx.recyclerview.widget.RecyclerView) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        // listeners
        mCallback17 = new com.cyvezo.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 alone is enough for the first pass because it matches both the listener
                // check (0x8) and the adapter check (0xa).
                mDirtyFlags = 0x8L;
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
        // Id 11 goes to setHandler, 1 to setAdapter and 10 to setDialog; any other id returns
        // false and leaves the binding untouched.
        if (11 == variableId) {
            setHandler((com.cyvezo.ui.screen.store.ui.dialog.DeliveryOptionsDialog.DeliveryOptionDialogHandler) variable);
        }
        else if (1 == variableId) {
            setAdapter((com.cyvezo.ui.screen.store.adapter.DeliveryOptionAdapter) variable);
        }
        else if (10 == variableId) {
            setDialog((com.cyvezo.ui.screen.store.ui.dialog.DeliveryOptionsDialog) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setHandler(@Nullable com.cyvezo.ui.screen.store.ui.dialog.DeliveryOptionsDialog.DeliveryOptionDialogHandler Handler) {
        this.mHandler = Handler;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }
    public void setAdapter(@Nullable com.cyvezo.ui.screen.store.adapter.DeliveryOptionAdapter Adapter) {
        this.mAdapter = Adapter;
        synchronized(this) {
            // Adapter bit 0x2 is the only setter bit executeBindings acts on; handler and dialog
            // are read only when the close view is clicked.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    public void setDialog(@Nullable com.cyvezo.ui.screen.store.ui.dialog.DeliveryOptionsDialog Dialog) {
        this.mDialog = Dialog;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        com.cyvezo.ui.screen.store.ui.dialog.DeliveryOptionsDialog.DeliveryOptionDialogHandler handler = mHandler;
        com.cyvezo.ui.screen.store.adapter.DeliveryOptionAdapter adapter = mAdapter;
        com.cyvezo.ui.screen.store.ui.dialog.DeliveryOptionsDialog dialog = mDialog;

        if ((dirtyFlags & 0x8L) != 0) {

            this.mboundView1.setOnClickListener(mCallback17);
        }
        // 0xa is adapter (0x2) or invalidate (0x8). setAdapter gives 0x2, and 0x2 & 0xa = 0x2, so
        // the adapter is applied to the RecyclerView again. setDialog gives 0x4, and 0x4 & 0xa =
        // 0, so the RecyclerView is left alone. A null adapter is passed through as is.
        if ((dirtyFlags & 0xaL) != 0) {

            com.cyvezo.ui.screen.store.adapter.binding.ExtendedBinderAdapterKt.adapter(this.mboundView2, adapter);
        }
    }
    // callback impls
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // dialog
        com.cyvezo.ui.screen.store.ui.dialog.DeliveryOptionsDialog dialog = mDialog;
        // handler
        com.cyvezo.ui.screen.store.ui.dialog.DeliveryOptionsDialog.DeliveryOptionDialogHandler handler = mHandler;
        // handler == null
        boolean handlerJavaLangObjectNull = false;



        // With no handler the click is ignored. Otherwise the handler receives whatever dialog is
        // currently set, which may be null.
        handlerJavaLangObjectNull = (handler) == (null);
        if (handlerJavaLangObjectNull) {
        }
        else {

            handler.onCloseDialog(dialog);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): handler
        flag 1 (0x2L): adapter
        flag 2 (0x4L): dialog
        flag 3 (0x8L): null
    flag mapping end*/
}
