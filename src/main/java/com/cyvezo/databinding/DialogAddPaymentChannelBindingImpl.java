/*
 * Concrete binding for dialog_add_payment_channel that wires two ImageViews as click sources and
 * routes their clicks to the bound variables. Construction maps the layout into a five-slot array,
 * keeps the tagged root and image views, builds two OnClickListener callbacks with ids 1 and 2,
 * and calls invalidateAll. The first executeBindings attaches those listeners. The variable
 * setters only record dirty bits and notify observers, because each click reads the current field
 * values when it fires. The dirty bits are read and written under synchronized(this) so that
 * setters and executeBindings see one consistent value.
 */
package com.cyvezo.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.cyvezo.R;
import com.cyvezo.generated.callback.OnClickListener;

public class DialogAddPaymentChannelBindingImpl extends DialogAddPaymentChannelBinding implements OnClickListener.Listener {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * These views are found by id rather than by tag: the title goes to slot 3 and the container
     * to slot 4 of the bindings array, the slots the constructor casts to TextView and
     * FrameLayout.
     */
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.tv_toolbar_title, 3);
        sViewsWithIds.put(R.id.payment_channel_container, 4);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;
    @NonNull
    private final android.widget.ImageView mboundView1;
    @NonNull
    private final android.widget.ImageView mboundView2;
    // listeners
    private final android.view.View.OnClickListener mCallback21;
    private final android.view.View.OnClickListener mCallback22;

    public DialogAddPaymentChannelBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 5 is the array size: slots 0 to 2 hold the tagged root and the two image views, and
        // slots 3 and 4 hold the views mapped by id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private DialogAddPaymentChannelBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // No local fields are observed (count 0), which is why onFieldChange returns false.
        super(bindingComponent, root, 0
            , (android.widget.FrameLayout) bindings[4]
            , (android.widget.TextView) bindings[3]
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        // The tags only let mapBindings place these views in the array; clearing them leaves each
        // view's tag free.
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.ImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.ImageView) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        // listeners
        mCallback21 = new OnClickListener(this, 1);
        mCallback22 = new OnClickListener(this, 2);
        // This call must come after the listeners are built, because the rebind it requests is
        // what attaches them to the image views.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only bit 0x8, the one executeBindings checks; as an assignment it also
                // discards the all-ones initial value that Java sets before the constructor body
                // runs.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any of the four bits counts as pending, including the bits set by the variable
            // setters.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // These ids match the ones each setter passes to notifyPropertyChanged: 11 for the
        // handler, 10 for the dialog and 24 for the back callback. An unknown id changes nothing
        // and returns false, and a value of the wrong type fails at the cast with
        // ClassCastException.
        if (11 == variableId) {
            setHandler((com.cyvezo.ui.screen.store.ui.dialog.AddPaymentChannelDialog.AddPaymentChannelDialogHandler) variable);
        }
        else if (10 == variableId) {
            setDialog((com.cyvezo.ui.screen.store.ui.dialog.AddPaymentChannelDialog) variable);
        }
        else if (24 == variableId) {
            setOnBackButtonClicked((kotlin.jvm.functions.Function0<kotlin.Unit>) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setHandler(@Nullable com.cyvezo.ui.screen.store.ui.dialog.AddPaymentChannelDialog.AddPaymentChannelDialogHandler Handler) {
        // The order is field, dirty bit, notify, then rebind. Bit 0x1 is recorded, but
        // executeBindings does not act on it, since clicks read mHandler directly.
        this.mHandler = Handler;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }
    @Override
    public void setDialog(@Nullable com.cyvezo.ui.screen.store.ui.dialog.AddPaymentChannelDialog Dialog) {
        this.mDialog = Dialog;
        synchronized(this) {
            // Bit 0x2. Like the handler, the dialog is read at click time rather than pushed into
            // a view.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }
    @Override
    public void setOnBackButtonClicked(@Nullable kotlin.jvm.functions.Function0<kotlin.Unit> OnBackButtonClicked) {
        this.mOnBackButtonClicked = OnBackButtonClicked;
        synchronized(this) {
            // Bit 0x4. A click that comes before the rebind already sees the new callback, because
            // the field is assigned first.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(24);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so there is no field change to react to.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        com.cyvezo.ui.screen.store.ui.dialog.AddPaymentChannelDialog.AddPaymentChannelDialogHandler handler = mHandler;
        com.cyvezo.ui.screen.store.ui.dialog.AddPaymentChannelDialog dialog = mDialog;
        kotlin.jvm.functions.Function0<kotlin.Unit> onBackButtonClicked = mOnBackButtonClicked;
        synchronized(this) {
            // The flags are read and reset under the lock, so a setter that runs at the same time
            // either lands in this pass or leaves its bit for the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Example: after construction the flags are 0x8, so the listeners are attached. A later
        // setHandler leaves 0x1, and since 0x1 & 0x8 is 0, that pass only clears the flags.
        if ((dirtyFlags & 0x8L) != 0) {
            this.mboundView1.setOnClickListener(mCallback21);
            this.mboundView2.setOnClickListener(mCallback22);
        }
    }
        @Override
        public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
            // Case 1 matches mCallback21, which executeBindings attaches to mboundView1; case 2
            // matches mCallback22, attached to mboundView2.
            switch(sourceId) {
                case 1: {
                    // onBackButtonClicked != null
                    boolean onBackButtonClickedJavaLangObjectNull = false;
                    // Read at click time, so the callback set at that moment runs; with none set,
                    // the click does nothing.
                    kotlin.jvm.functions.Function0<kotlin.Unit> onBackButtonClicked = mOnBackButtonClicked;

                    onBackButtonClickedJavaLangObjectNull = (onBackButtonClicked) != (null);
                    if (onBackButtonClickedJavaLangObjectNull) {

                        onBackButtonClicked.invoke();
                    }
                    break;
                }
                case 2: {
                    // Only the handler is null-checked; a null dialog is passed to onCloseDialog
                    // unchanged.
                    com.cyvezo.ui.screen.store.ui.dialog.AddPaymentChannelDialog dialog = mDialog;
                    // handler != null
                    boolean handlerJavaLangObjectNull = false;
                    com.cyvezo.ui.screen.store.ui.dialog.AddPaymentChannelDialog.AddPaymentChannelDialogHandler handler = mHandler;

                    handlerJavaLangObjectNull = (handler) != (null);
                    if (handlerJavaLangObjectNull) {

                        handler.onCloseDialog(dialog);
                    }
                    break;
                }
            }
        }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): handler
        flag 1 (0x2L): dialog
        flag 2 (0x4L): onBackButtonClicked
        flag 3 (0x8L): null
    flag mapping end*/
}
