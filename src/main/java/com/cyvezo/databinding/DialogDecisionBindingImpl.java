/*
 * Binds a decision dialog layout to a data object, a dialog and an action handler. The layout has
 * a root FrameLayout plus title, message, negative-button and positive-button TextViews. Each
 * setter stores its value, ORs one bit into mDirtyFlags and requests a rebind. executeBindings
 * later takes and clears those bits under the lock and refreshes only the views whose inputs
 * changed. Button clicks go through two OnClickListener wrappers that report ids 1 and 2 to
 * _internalCallbackOnClick. That method reads the current handler and dialog at click time and
 * forwards to the negative or positive handler method.
 */
package com.cyvezo.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class DialogDecisionBindingImpl extends DialogDecisionBinding implements com.cyvezo.generated.callback.OnClickListener.Listener {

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
    @NonNull
    private final android.widget.TextView mboundView4;
    /**
     * Both listeners are built once in the constructor, with ids 2 and 1. _internalCallbackOnClick
     * switches on that id: 1 is the negative button (mboundView3) and 2 is the positive one
     * (mboundView4).
     */
    private final android.view.View.OnClickListener mCallback32;
    private final android.view.View.OnClickListener mCallback31;

    public DialogDecisionBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the inflated tree and returns an array of 5 views, indices 0 to 4,
        // which the private constructor casts into the view fields. With sIncludes and
        // sViewsWithIds both null, it has no included layouts or id-only views to resolve.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private DialogDecisionBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means no observable fields are tracked, so onFieldChange has
        // nothing to report and always returns false.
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
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        setRootTag(root);
        // listeners
        mCallback32 = new com.cyvezo.generated.callback.OnClickListener(this, 2);
        mCallback31 = new com.cyvezo.generated.callback.OnClickListener(this, 1);
        // invalidateAll runs last, so the first rebind finds every view field and both listeners
        // already assigned. It also replaces the all-ones starting value of mDirtyFlags with 0x8.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Invalidate sets only bit 3 (0x8), yet that one bit matches both the 0xc text
                // check and the 0x8 listener check in executeBindings, so every view is refreshed.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, including the handler and dialog bits that
            // executeBindings never acts on.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Ids 11, 10 and 8 route to setHandler, setDialog and setData. Any other id changes
        // nothing and returns false, so the caller learns this layout has no such variable.
        if (11 == variableId) {
            setHandler((com.cyvezo.ui.screen.store.ui.dialog.DecisionDialog.DecisionDialogActionHandler) variable);
        }
        else if (10 == variableId) {
            setDialog((com.cyvezo.ui.screen.store.ui.dialog.DecisionDialog) variable);
        }
        else if (8 == variableId) {
            setData((com.cyvezo.ui.screen.store.ui.dialog.DecisionDialog.DecisionDialogData) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setHandler(@Nullable com.cyvezo.ui.screen.store.ui.dialog.DecisionDialog.DecisionDialogActionHandler Handler) {
        this.mHandler = Handler;
        synchronized(this) {
            // Handler bit 0x1 drives no view. The click code reads mHandler when a click happens,
            // so a new handler takes effect without reattaching listeners.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }
    public void setDialog(@Nullable com.cyvezo.ui.screen.store.ui.dialog.DecisionDialog Dialog) {
        this.mDialog = Dialog;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }
    public void setData(@Nullable com.cyvezo.ui.screen.store.ui.dialog.DecisionDialog.DecisionDialogData Data) {
        this.mData = Data;
        synchronized(this) {
            // Data bit 0x4 is part of the 0xc mask that drives the title visibility and all four
            // texts.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and zeroing the flags inside the same lock means a setter that runs during
            // this pass sets a fresh bit for the next pass instead of having it wiped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        com.cyvezo.ui.screen.store.ui.dialog.DecisionDialog.DecisionDialogActionHandler handler = mHandler;
        com.cyvezo.ui.screen.store.ui.dialog.DecisionDialog dialog = mDialog;
        com.cyvezo.ui.screen.store.ui.dialog.DecisionDialog.DecisionDialogData data = mData;
        java.lang.String dataTitle = null;
        int dataTitleEmptyBoolean1Visiblegone = 0;
        java.lang.String dataNegativeButtonLabel = null;
        boolean dataTitleEmpty = false;
        java.lang.String dataPositiveButtonLabel = null;
        java.lang.String dataMessage = null;

        // 0xc is data (0x4) or invalidate (0x8). After only setData the flags are 0x4: 0x4 & 0xc
        // is non-zero, so the texts refresh, while 0x4 & 0x8 is zero, so the listeners are not
        // reattached. After only setHandler the flags are 0x1 and no view is touched.
        if ((dirtyFlags & 0xcL) != 0) {



                // With null data every string stays null, so all four texts are cleared. Because a
                // null title is treated as not empty, the title view stays visible.
                if (data != null) {
                    // read data.title
                    dataTitle = data.getTitle();
                    // read data.positiveButtonLabel
                    dataPositiveButtonLabel = data.getPositiveButtonLabel();
                    // read data.message
                    dataMessage = data.getMessage();
                    // read data.negativeButtonLabel
                    dataNegativeButtonLabel = data.getNegativeButtonLabel();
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

            this.mboundView1.setVisibility(dataTitleEmptyBoolean1Visiblegone);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, dataTitle);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, dataMessage);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, dataNegativeButtonLabel);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, dataPositiveButtonLabel);
        }
        // The listeners are fixed objects, so they are attached only on invalidate; what a click
        // does depends on mHandler and mDialog at that moment.
        if ((dirtyFlags & 0x8L) != 0) {

            this.mboundView3.setOnClickListener(mCallback31);
            this.mboundView4.setOnClickListener(mCallback32);
        }
    }
    // callback impls
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                // dialog
                com.cyvezo.ui.screen.store.ui.dialog.DecisionDialog dialog = mDialog;
                // handler
                com.cyvezo.ui.screen.store.ui.dialog.DecisionDialog.DecisionDialogActionHandler handler = mHandler;
                // handler == null
                boolean handlerJavaLangObjectNull = false;



                // With no handler set, the click does nothing. Otherwise the handler receives the
                // current dialog, which is null if setDialog was never called.
                handlerJavaLangObjectNull = (handler) == (null);
                if (handlerJavaLangObjectNull) {
                }
                else {

                    handler.onNegativeButtonClicked(dialog);
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                // dialog
                com.cyvezo.ui.screen.store.ui.dialog.DecisionDialog dialog = mDialog;
                // handler
                com.cyvezo.ui.screen.store.ui.dialog.DecisionDialog.DecisionDialogActionHandler handler = mHandler;
                // handler == null
                boolean handlerJavaLangObjectNull = false;



                handlerJavaLangObjectNull = (handler) == (null);
                if (handlerJavaLangObjectNull) {
                }
                else {

                    handler.onPositiveButtonClicked(dialog);
                }
                break;
            }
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
