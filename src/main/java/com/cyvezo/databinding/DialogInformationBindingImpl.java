/*
 * Binds the information dialog layout (a root FrameLayout, title and message TextViews and one
 * positive-button TextView) to a data object, a dialog and an action handler. Setters store the
 * value, set a bit in mDirtyFlags and request a rebind. executeBindings then refreshes the texts
 * and title visibility when data or invalidate is flagged, and attaches the button listener on
 * invalidate only. A click reaches _internalCallbackOnClick, which reads the handler and dialog at
 * that moment and calls onPositiveButtonClicked.
 */
package com.cyvezo.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class DialogInformationBindingImpl extends DialogInformationBinding implements com.cyvezo.generated.callback.OnClickListener.Listener {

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
    @NonNull
    private final android.widget.TextView mboundView3;
    private final android.view.View.OnClickListener mCallback40;

    public DialogInformationBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 4 is the count of bound views, indices 0 to 3.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private DialogInformationBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // No observable fields are tracked (count 0), which is why onFieldChange always returns
        // false.
        super(bindingComponent, root, 0
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        setRootTag(root);
        // listeners
        mCallback40 = new com.cyvezo.generated.callback.OnClickListener(this, 1);
        // Runs after all fields and the listener are set, so the first rebind can use them. It
        // replaces the all-ones initial flag value with 0x8.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x8 alone matches both the 0xc text mask and the 0x8 listener mask, so an
                // invalidate refreshes everything.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Handler and dialog bits also count as pending, though executeBindings changes no
            // view for them.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Ids 11, 10 and 8 map to setHandler, setDialog and setData; other ids return false with
        // no change.
        if (11 == variableId) {
            setHandler((com.cyvezo.ui.screen.store.ui.dialog.InformationDialog.InformationDialogActionHandler) variable);
        }
        else if (10 == variableId) {
            setDialog((com.cyvezo.ui.screen.store.ui.dialog.InformationDialog) variable);
        }
        else if (8 == variableId) {
            setData((com.cyvezo.ui.screen.store.ui.dialog.InformationDialog.InformationDialogData) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setHandler(@Nullable com.cyvezo.ui.screen.store.ui.dialog.InformationDialog.InformationDialogActionHandler Handler) {
        this.mHandler = Handler;
        synchronized(this) {
            // Bit 0x1 only marks a pending pass; the new handler is used from the next click,
            // since the click code reads mHandler directly.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }
    public void setDialog(@Nullable com.cyvezo.ui.screen.store.ui.dialog.InformationDialog Dialog) {
        this.mDialog = Dialog;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }
    public void setData(@Nullable com.cyvezo.ui.screen.store.ui.dialog.InformationDialog.InformationDialogData Data) {
        this.mData = Data;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and reset happen under one lock, so a bit set by a setter during this pass
            // survives into the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        com.cyvezo.ui.screen.store.ui.dialog.InformationDialog.InformationDialogActionHandler handler = mHandler;
        com.cyvezo.ui.screen.store.ui.dialog.InformationDialog dialog = mDialog;
        com.cyvezo.ui.screen.store.ui.dialog.InformationDialog.InformationDialogData data = mData;
        java.lang.String dataTitle = null;
        int dataTitleEmptyBoolean1Visiblegone = 0;
        java.lang.String dataPositiveButtonLabel = null;
        java.lang.String dataMessage = null;
        boolean dataTitleEmpty = false;

        // 0xc is data (0x4) or invalidate (0x8). After setData alone the flags are 0x4, so the
        // texts refresh but the listener is not reattached. After setDialog alone they are 0x2,
        // and 0x2 & 0xc = 0, so no view changes.
        if ((dirtyFlags & 0xcL) != 0) {



                // Null data leaves title, message and label null, clearing the texts. A null title
                // is not treated as empty, so the title stays visible.
                if (data != null) {
                    // read data.title
                    dataTitle = data.getTitle();
                    // read data.positiveButtonLabel
                    dataPositiveButtonLabel = data.getPositiveButtonLabel();
                    // read data.message
                    dataMessage = data.getMessage();
                }


                // read data.title.empty
                dataTitleEmpty = (dataTitle) != null ? dataTitle.isEmpty() : false;
            if((dirtyFlags & 0xcL) != 0) {
                if(dataTitleEmpty) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }
                // read data.title.empty ? View.GONE : View.VISIBLE
                dataTitleEmptyBoolean1Visiblegone = ((dataTitleEmpty) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        }
        // batch finished
        if ((dirtyFlags & 0xcL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, dataTitle);
            this.mboundView1.setVisibility(dataTitleEmptyBoolean1Visiblegone);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, dataMessage);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, dataPositiveButtonLabel);
        }
        // The listener object never changes, so it is attached only on invalidate; its behaviour
        // follows mHandler and mDialog at click time.
        if ((dirtyFlags & 0x8L) != 0) {

            this.mboundView3.setOnClickListener(mCallback40);
        }
    }
    // callback impls
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // dialog
        com.cyvezo.ui.screen.store.ui.dialog.InformationDialog dialog = mDialog;
        // handler
        com.cyvezo.ui.screen.store.ui.dialog.InformationDialog.InformationDialogActionHandler handler = mHandler;
        // handler == null
        boolean handlerJavaLangObjectNull = false;



        // No handler means the click does nothing; a set handler gets the current dialog, which is
        // null if none was set.
        handlerJavaLangObjectNull = (handler) == (null);
        if (handlerJavaLangObjectNull) {
        }
        else {

            handler.onPositiveButtonClicked(dialog);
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
        flag 1 (0x2L): dialog
        flag 2 (0x4L): data
        flag 3 (0x8L): null
        flag 4 (0x10L): data.title is not empty
        flag 5 (0x20L): data.title is empty
    flag mapping end*/
}
