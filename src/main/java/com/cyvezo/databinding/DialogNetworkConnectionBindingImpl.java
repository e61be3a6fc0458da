/*
 * Concrete binding for the network-connection dialog: it caches the root FrameLayout and two
 * TextViews, and turns taps on the TextViews into calls on the handler. The constructor maps the
 * views, creates two click listeners keyed 1 and 2, and marks everything dirty; executeBindings
 * then attaches those listeners. Setters only store the variable and raise a dirty bit, because
 * the click path reads mHandler and mDialog afresh on every tap.
 */
package com.cyvezo.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class DialogNetworkConnectionBindingImpl extends DialogNetworkConnectionBinding implements com.cyvezo.generated.callback.OnClickListener.Listener {

    /**
     * Both are null: no included layouts and no views located by id, so mapBindings finds each
     * view by its binding tag.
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
    private final android.widget.TextView mboundView1;
    @NonNull
    private final android.widget.TextView mboundView2;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback3;
    @Nullable
    private final android.view.View.OnClickListener mCallback4;

    public DialogNetworkConnectionBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots: index 0 is the root, 1 and 2 are the TextViews.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private DialogNetworkConnectionBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields: nothing in this binding is observed for changes.
        super(bindingComponent, root, 0
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        // Clears the tags that mapBindings used to locate each view.
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        // listeners
        mCallback3 = new com.cyvezo.generated.callback.OnClickListener(this, 1);
        mCallback4 = new com.cyvezo.generated.callback.OnClickListener(this, 2);
        // Sets bit 0x4 so the first executeBindings attaches the listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assignment, not OR: 0x4 replaces bits 0x1 and 0x2, which only affect
                // hasPendingBindings, since executeBindings acts on 0x4 alone.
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
        // Id 11 maps to handler and id 10 to dialog; any other id returns false, and a value of
        // the wrong type throws ClassCastException.
        if (11 == variableId) {
            setHandler((com.cyvezo.ui.screen.store.ui.dialog.NetworkConnectionDialog.NetworkConnectionHandler) variable);
        }
        else if (10 == variableId) {
            setDialog((com.cyvezo.ui.screen.store.ui.dialog.NetworkConnectionDialog) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setHandler(@Nullable com.cyvezo.ui.screen.store.ui.dialog.NetworkConnectionDialog.NetworkConnectionHandler Handler) {
        // The field is written before the dirty bit, so any rebind the bit triggers sees the new
        // value.
        this.mHandler = Handler;
        synchronized(this) {
            // Bit 0x1 changes no view in executeBindings; a new handler takes effect on the next
            // tap because the callback reads mHandler directly.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }
    @Override
    public void setDialog(@Nullable com.cyvezo.ui.screen.store.ui.dialog.NetworkConnectionDialog Dialog) {
        this.mDialog = Dialog;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // There are no observed fields, so every change notification is reported as unhandled.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copies and clears the flags under the lock, so a setter called during binding marks
            // a new pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // read handler
        com.cyvezo.ui.screen.store.ui.dialog.NetworkConnectionDialog.NetworkConnectionHandler handler = mHandler;
        // read dialog
        com.cyvezo.ui.screen.store.ui.dialog.NetworkConnectionDialog dialog = mDialog;

        // Only a full invalidation wires the listeners. Example: after the constructor the flags
        // are 0x4, 0x4 & 0x4 != 0, so both TextViews get listeners; a later setDialog gives 0x2 &
        // 0x4 == 0 and leaves the views untouched.
        if ((dirtyFlags & 0x4L) != 0) {
            this.mboundView1.setOnClickListener(mCallback3);
            this.mboundView2.setOnClickListener(mCallback4);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // Example: tapping the first TextView (listener id 1) calls
        // handler.onTryAgainLater(dialog); with a null handler nothing happens.
        switch(sourceId) {
            case 1: {
                // handler
                com.cyvezo.ui.screen.store.ui.dialog.NetworkConnectionDialog.NetworkConnectionHandler handler = mHandler;
                // dialog
                com.cyvezo.ui.screen.store.ui.dialog.NetworkConnectionDialog dialog = mDialog;
                // handler != null
                boolean handlerJavaLangObjectNull = false;



                handlerJavaLangObjectNull = (handler) != (null);
                if (handlerJavaLangObjectNull) {




                    handler.onTryAgainLater(dialog);
                }
                break;
            }
            case 2: {
                // handler
                com.cyvezo.ui.screen.store.ui.dialog.NetworkConnectionDialog.NetworkConnectionHandler handler = mHandler;
                // dialog
                com.cyvezo.ui.screen.store.ui.dialog.NetworkConnectionDialog dialog = mDialog;
                // handler != null
                boolean handlerJavaLangObjectNull = false;



                handlerJavaLangObjectNull = (handler) != (null);
                if (handlerJavaLangObjectNull) {




                    // The dialog may be null here and is forwarded unchanged.
                    handler.onRefreshing(dialog);
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
