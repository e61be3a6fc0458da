/*
 * Binds the payment channel list by setting the adapter on the list view and feeding it the view
 * model's availablePaymentChannels LiveData. Four dirty bits drive the work: 0x1 when that
 * LiveData emits, 0x2 for a new adapter, 0x4 for a new view model and 0x8 for full invalidation.
 * Setters and the LiveData callback set bits and schedule a rebind. executeBindings then clears
 * them, re-registers the observer and calls only the binding adapters whose inputs changed.
 */
package com.cyvezo.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class FragmentPaymentChannelsListBindingImpl extends FragmentPaymentChannelsListBinding {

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
    private final android.widget.FrameLayout frameLayout;
    @NonNull
    private final androidx.recyclerview.widget.RecyclerView recyclerView;

    public FragmentPaymentChannelsListBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private FragmentPaymentChannelsListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observed field slot, slot 0, holds the availablePaymentChannels LiveData registered
        // in executeBindings.
        super(bindingComponent, root, 1
            );
        this.frameLayout = (android.widget.FrameLayout) bindings[0];
        this.frameLayout.setTag(null);
        this.recyclerView = (androidx.recyclerview.widget.RecyclerView) bindings[1];
        this.recyclerView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
        // Ids 1 and 50 match the notifyPropertyChanged calls in setAdapter and setViewModel; any
        // other id returns false.
        if (1 == variableId) {
            setAdapter((com.cyvezo.ui.screen.store.adapter.AvailablePaymentChannelsAdapter) variable);
        }
        else if (50 == variableId) {
            setViewModel((com.cyvezo.ui.screen.store.viewmodel.CheckOutViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setAdapter(@Nullable com.cyvezo.ui.screen.store.adapter.AvailablePaymentChannelsAdapter Adapter) {
        this.mAdapter = Adapter;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    @Override
    public void setViewModel(@Nullable com.cyvezo.ui.screen.store.viewmodel.CheckOutViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(50);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only registered field, so any other slot is ignored.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelAvailablePaymentChannels((androidx.lifecycle.MutableLiveData<java.util.ArrayList<com.cyvezo.ui.screen.store.model.PaymentChannelDetail>>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelAvailablePaymentChannels(androidx.lifecycle.MutableLiveData<java.util.ArrayList<com.cyvezo.ui.screen.store.model.PaymentChannelDetail>> ViewModelAvailablePaymentChannels, int fieldId) {
        // Returning true tells the base class to schedule a rebind, and the bit 0x1 makes that
        // pass reread the list.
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
        synchronized(this) {
            // Taking and clearing the bits under the lock keeps bits set by a concurrent setter
            // for the following pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.cyvezo.ui.screen.store.adapter.AvailablePaymentChannelsAdapter adapter = mAdapter;
        com.cyvezo.ui.screen.store.viewmodel.CheckOutViewModel viewModel = mViewModel;
        androidx.lifecycle.MutableLiveData<java.util.ArrayList<com.cyvezo.ui.screen.store.model.PaymentChannelDetail>> viewModelAvailablePaymentChannels = null;
        java.util.ArrayList<com.cyvezo.ui.screen.store.model.PaymentChannelDetail> viewModelAvailablePaymentChannelsGetValue = null;

        // 0xd is 0x1 | 0x4 | 0x8: the list emitted, the view model was replaced, or everything was
        // invalidated.
        if ((dirtyFlags & 0xdL) != 0) {



                // A null view model leaves the LiveData null.
                if (viewModel != null) {
                    // read viewModel.availablePaymentChannels
                    viewModelAvailablePaymentChannels = viewModel.availablePaymentChannels();
                }
                // Re-registering slot 0 on each pass moves observation to the current view model's
                // LiveData, and a null argument drops the old registration.
                updateLiveDataRegistration(0, viewModelAvailablePaymentChannels);


                if (viewModelAvailablePaymentChannels != null) {
                    // read viewModel.availablePaymentChannels.getValue()
                    viewModelAvailablePaymentChannelsGetValue = viewModelAvailablePaymentChannels.getValue();
                }
        }
        // 0xa is 0x2 | 0x8, so a new view model alone does not reapply the adapter.
        if ((dirtyFlags & 0xaL) != 0) {

            com.cyvezo.ui.screen.store.adapter.binding.ExtendedBinderAdapterKt.adapter(this.recyclerView, adapter);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            // Passes the LiveData itself, not its current value. Example: setViewModel gives 0x4,
            // and 0x4 & 0xd is nonzero, so this runs; 0x4 & 0xa is 0, so the adapter step above
            // was skipped.
            com.cyvezo.ui.screen.store.adapter.binding.ExtendedBinderAdapterKt.data(this.recyclerView, viewModelAvailablePaymentChannels);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.availablePaymentChannels
        flag 1 (0x2L): adapter
        flag 2 (0x4L): viewModel
        flag 3 (0x8L): null
    flag mapping end*/
}
