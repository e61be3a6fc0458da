/*
 * Binds the country code chooser layout, a frame root holding a close image, a list and an
 * alphabet index scroller, to the six variables declared by its base class. Setters store the
 * value, raise one bit in mDirtyFlags and request a rebind. executeBindings takes and clears the
 * bits under the lock and runs only the view updates whose masks match, with 0x40 standing for a
 * full refresh. The current-index LiveData is observed in slot 0, so a new value in it raises the
 * same bit as setCurrentIndex. The close image has the only click listener, which passes the
 * dialog to the handler.
 */
package com.cyvezo.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * The close image's listener calls back into this object through the Listener interface.
 */
public class DialogCountryCodeChooserBindingImpl extends DialogCountryCodeChooserBinding implements com.cyvezo.generated.callback.OnClickListener.Listener {

    /**
     * Both stay null since the layout has no included layouts and no views bound only by id.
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
    private final com.cyvezo.ui.screen.store.ui.view.AlphabetIndexScrollerView mboundView3;
    /**
     * Built with source ID 1; with only one listener, _internalCallbackOnClick does not look at
     * the ID.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback41;

    public DialogCountryCodeChooserBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 4 sizes the bindings array, one slot for each of the views cast at indices 0 to 3.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private DialogCountryCodeChooserBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observed local field, slot 0, which setCurrentIndex fills.
        super(bindingComponent, root, 1
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.ImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (androidx.recyclerview.widget.RecyclerView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (com.cyvezo.ui.screen.store.ui.view.AlphabetIndexScrollerView) bindings[3];
        this.mboundView3.setTag(null);
        setRootTag(root);
        // listeners
        mCallback41 = new com.cyvezo.generated.callback.OnClickListener(this, 1);
        // The pass this schedules carries bit 0x40, the only bit that attaches the close listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x40 is in every mask below, so it alone reapplies the listener, adapter,
                // list data, indexer and scroller listener.
                mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts, including the handler and dialog bits that clear without
            // updating a view.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Variable IDs map to typed setters; a wrongly typed value throws ClassCastException and
        // an unknown ID returns false with nothing changed.
        boolean variableSet = true;
            if (6 == variableId) {
                setCountryCodes((java.util.ArrayList<com.cyvezo.data.pojo.CountryCode>) variable);
            }
            else if (11 == variableId) {
                setHandler((com.cyvezo.ui.screen.store.ui.dialog.CountryCodeChooserDialog.CountryCodeChooserDialogHandler) variable);
            }
            else if (13 == variableId) {
                setIndexListener((com.cyvezo.ui.screen.store.ui.view.AlphabetIndexScrollerView.IndexListener) variable);
            }
            else if (1 == variableId) {
                setAdapter((com.cyvezo.ui.screen.store.adapter.CountryCodeChooserAdapter) variable);
            }
            else if (7 == variableId) {
                setCurrentIndex((androidx.lifecycle.MutableLiveData<java.lang.Integer>) variable);
            }
            else if (10 == variableId) {
                setDialog((com.cyvezo.ui.screen.store.ui.dialog.CountryCodeChooserDialog) variable);
            }
            else {
                variableSet = false;
            }
            return variableSet;
    }

    @Override
    public void setCountryCodes(@Nullable java.util.ArrayList<com.cyvezo.data.pojo.CountryCode> CountryCodes) {
        // Bit 0x2 matches only mask 0x42, so a new list re-runs the list's data binding; edits
        // inside the same ArrayList set no bit.
        this.mCountryCodes = CountryCodes;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }
    @Override
    public void setHandler(@Nullable com.cyvezo.ui.screen.store.ui.dialog.CountryCodeChooserDialog.CountryCodeChooserDialogHandler Handler) {
        this.mHandler = Handler;
        synchronized(this) {
            // Bit 0x4 is in no mask; the handler is read when the close image is clicked.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }
    @Override
    public void setIndexListener(@Nullable com.cyvezo.ui.screen.store.ui.view.AlphabetIndexScrollerView.IndexListener IndexListener) {
        this.mIndexListener = IndexListener;
        synchronized(this) {
            // Bit 0x8 matches mask 0x48: dirty 0x8 & 0x48 = 0x8 reapplies the scroller's listener,
            // while 0x8 & 0x50 = 0 leaves the adapter untouched.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }
    @Override
    public void setAdapter(@Nullable com.cyvezo.ui.screen.store.adapter.CountryCodeChooserAdapter Adapter) {
        this.mAdapter = Adapter;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    @Override
    public void setCurrentIndex(@Nullable androidx.lifecycle.MutableLiveData<java.lang.Integer> CurrentIndex) {
        // Registering first moves the observer in slot 0 to the new LiveData before the field
        // changes.
        updateLiveDataRegistration(0, CurrentIndex);
        this.mCurrentIndex = CurrentIndex;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }
    @Override
    public void setDialog(@Nullable com.cyvezo.ui.screen.store.ui.dialog.CountryCodeChooserDialog Dialog) {
        this.mDialog = Dialog;
        synchronized(this) {
            // Bit 0x20 is in no mask; the dialog is only used by the click path.
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only slot 0 exists, so any other slot returns false and triggers no rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeCurrentIndex((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeCurrentIndex(androidx.lifecycle.MutableLiveData<java.lang.Integer> CurrentIndex, int fieldId) {
        // Field ID 0 covers a change of the LiveData's value as a whole; bit 0x1 plus returning
        // true makes the base class schedule a rebind.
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
        // Reading and clearing under one lock keeps bits set by a concurrent setter for the next
        // pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.util.ArrayList<com.cyvezo.data.pojo.CountryCode> countryCodes = mCountryCodes;
        com.cyvezo.ui.screen.store.ui.dialog.CountryCodeChooserDialog.CountryCodeChooserDialogHandler handler = mHandler;
        com.cyvezo.ui.screen.store.ui.view.AlphabetIndexScrollerView.IndexListener indexListener = mIndexListener;
        com.cyvezo.ui.screen.store.adapter.CountryCodeChooserAdapter adapter = mAdapter;
        androidx.lifecycle.MutableLiveData<java.lang.Integer> currentIndex = mCurrentIndex;
        com.cyvezo.ui.screen.store.ui.dialog.CountryCodeChooserDialog dialog = mDialog;
        java.lang.Integer currentIndexGetValue = null;

        if ((dirtyFlags & 0x41L) != 0) {
                if (currentIndex != null) {
                    // read currentIndex.getValue()
                    currentIndexGetValue = currentIndex.getValue();
                }
        }
        // Attached only on a full refresh, because the listener reads the handler and dialog at
        // click time.
        if ((dirtyFlags & 0x40L) != 0) {
            this.mboundView1.setOnClickListener(mCallback41);
        }
        // Fires on a full refresh or a new adapter, passing the adapter as is, null included.
        if ((dirtyFlags & 0x50L) != 0) {
            com.cyvezo.ui.screen.store.adapter.binding.ExtendedBinderAdapterKt.adapter(this.mboundView2, adapter);
        }
        // Fires on a full refresh or setCountryCodes; the list is passed by reference.
        if ((dirtyFlags & 0x42L) != 0) {
            com.cyvezo.ui.screen.store.adapter.binding.ExtendedBinderAdapterKt.data(this.mboundView2, countryCodes);
        }
        // The indexer binding receives the list view and the LiveData itself; mask 0x41 fires on a
        // full refresh, a new LiveData, or a new value inside it.
        if ((dirtyFlags & 0x41L) != 0) {
            com.cyvezo.ui.screen.store.adapter.binding.AlphabetIndexScrollerViewBindingAdapterKt.setIndexer(this.mboundView2, currentIndex);
        }
        // Fires on a full refresh or a new index listener, which is set on the scroller view.
        if ((dirtyFlags & 0x48L) != 0) {
            com.cyvezo.ui.screen.store.adapter.binding.AlphabetIndexScrollerViewBindingAdapterKt.setListener(this.mboundView3, indexListener);
        }
    }
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // dialog
        com.cyvezo.ui.screen.store.ui.dialog.CountryCodeChooserDialog dialog = mDialog;
        // handler
        com.cyvezo.ui.screen.store.ui.dialog.CountryCodeChooserDialog.CountryCodeChooserDialogHandler handler = mHandler;

        // handler != null
        boolean handlerJavaLangObjectNotNull0 = !(((handler) == (null)));

        // With no handler the click is ignored; the dialog, possibly null, is passed as is.
        if (handlerJavaLangObjectNotNull0) {
            handler.onCloseDialog(dialog);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
