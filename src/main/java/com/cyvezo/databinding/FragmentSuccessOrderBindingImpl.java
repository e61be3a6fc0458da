/*
 * Binds the success-order screen: it keeps one LiveData address line from the view model in a
 * TextView and routes three clicks to the handler. Setters and LiveData changes only set bits in
 * mDirtyFlags and request a rebind. executeBindings later takes and clears those bits under the
 * lock and touches only the views whose bits are set. Each click listener carries an id that
 * _internalCallbackOnClick switches on. Each listener reads mHandler at click time, so a later
 * setHandler takes effect without rewiring any listener.
 */
package com.cyvezo.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cyvezo.R;

public class FragmentSuccessOrderBindingImpl extends FragmentSuccessOrderBinding implements com.cyvezo.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Maps the StepProgressView's view id to slot 5 of the bindings array, which the private
        // constructor casts into spvDeliveryStatus.
        sViewsWithIds.put(R.id.spv_delivery_status, 5);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;
    @NonNull
    private final android.widget.ImageView mboundView1;
    @NonNull
    private final android.widget.TextView mboundView2;
    @NonNull
    private final android.widget.TextView mboundView4;
    /**
     * Built with ids 3, 1 and 2 in the constructor. Those ids pick the case in
     * _internalCallbackOnClick when the matching view is clicked.
     */
    private final android.view.View.OnClickListener mCallback45;
    private final android.view.View.OnClickListener mCallback43;
    private final android.view.View.OnClickListener mCallback44;

    /**
     * Starts with every bit set; the constructor's invalidateAll then narrows it to 0x8.
     */
    private long mDirtyFlags = -1L;

    public FragmentSuccessOrderBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 6 is the number of slots mapBindings fills, indices 0 to 5, matching the casts in the
        // private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private FragmentSuccessOrderBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 1 reserves one observable slot, which executeBindings uses for the address line LiveData
        // at index 0. The floating button comes from slot 3.
        super(bindingComponent, root, 1
            , (com.google.android.material.floatingactionbutton.FloatingActionButton) bindings[3]
            , (com.cyvezo.ui.view.StepProgressView) bindings[5]
            );
        this.fabCallManager.setTag(null);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.ImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        setRootTag(root);
        // listeners
        mCallback45 = new com.cyvezo.generated.callback.OnClickListener(this, 3);
        mCallback43 = new com.cyvezo.generated.callback.OnClickListener(this, 1);
        mCallback44 = new com.cyvezo.generated.callback.OnClickListener(this, 2);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 0x8 is set, but both masks in executeBindings include it (0xd = 0x1 |
                // 0x4 | 0x8), so the first pass sets the listeners and the text.
                mDirtyFlags = 8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, including the handler bit 0x2 that executeBindings
            // never tests.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (11 == variableId) {
            setHandler((com.cyvezo.ui.screen.store.ui.SuccessOrderFragment.SuccessOrderHandler) variable);
        }
        else if (50 == variableId) {
            setViewModel((com.cyvezo.ui.screen.store.viewmodel.SuccessOrderViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setHandler(@Nullable com.cyvezo.ui.screen.store.ui.SuccessOrderFragment.SuccessOrderHandler Handler) {
        this.mHandler = Handler;
        synchronized(this) {
            // Bit 0x2 lies outside the 0xd mask, so a handler change rereads no data. Clicks pick
            // up the new handler by reading mHandler directly.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }
    @Override
    public void setViewModel(@Nullable com.cyvezo.ui.screen.store.viewmodel.SuccessOrderViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x4 reruns the address line block, which moves the slot 0 observer to the new
            // view model's LiveData.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(50);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Slot 0 is the one filled by updateLiveDataRegistration(0, ...) in
                // executeBindings; no other slot exists, so other ids return false.
                return onChangeViewModelAddressLine((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelAddressLine(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelAddressLine, int fieldId) {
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
            // Copying and clearing under the lock means bits set by another thread during this
            // pass stay for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.cyvezo.ui.screen.store.ui.SuccessOrderFragment.SuccessOrderHandler handler = mHandler;
        com.cyvezo.ui.screen.store.viewmodel.SuccessOrderViewModel viewModel = mViewModel;
        java.lang.String viewModelAddressLineGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelAddressLine = null;

        // Runs for an address change (0x1), a new view model (0x4) or a full invalidate (0x8). For
        // example, setViewModel gives 0x4 & 0xd = 0x4, so the line is reread.
        if ((dirtyFlags & 0xdL) != 0) {



                if (viewModel != null) {
                    // read viewModel.addressLine()
                    viewModelAddressLine = viewModel.addressLine();
                }
                // Called even when the LiveData is null, so slot 0 always follows the current view
                // model or observes nothing.
                updateLiveDataRegistration(0, viewModelAddressLine);


                // With no view model or no LiveData, the value stays null and the TextView below
                // is given null text.
                if (viewModelAddressLine != null) {
                    // read viewModel.addressLine().getValue()
                    viewModelAddressLineGetValue = viewModelAddressLine.getValue();
                }
        }
        if ((dirtyFlags & 0x8L) != 0) {

            // Listeners are attached only on a full invalidate, since they read mHandler
            // themselves and never need rewiring.
            this.fabCallManager.setOnClickListener(mCallback44);
            this.mboundView1.setOnClickListener(mCallback43);
            this.mboundView4.setOnClickListener(mCallback45);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, viewModelAddressLineGetValue);
        }
    }
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // Ids come from the listener constructors: 1 is the image view, 2 the floating button and
        // 3 the TextView at index 4.
        switch(sourceId) {
            case 3: {
                // Handler
                com.cyvezo.ui.screen.store.ui.SuccessOrderFragment.SuccessOrderHandler handler = mHandler;
                // Handler != null
                boolean HandlerJavaLangObjectNull = false;



                HandlerJavaLangObjectNull = (handler) != (null);
                if (HandlerJavaLangObjectNull) {



                    handler.onContactClick();
                }
                break;
            }
            case 1: {
                // Handler
                com.cyvezo.ui.screen.store.ui.SuccessOrderFragment.SuccessOrderHandler handler = mHandler;
                // Handler != null
                boolean HandlerJavaLangObjectNull = false;



                HandlerJavaLangObjectNull = (handler) != (null);
                if (HandlerJavaLangObjectNull) {



                    handler.onBackClicked();
                }
                break;
            }
            case 2: {
                // Handler
                com.cyvezo.ui.screen.store.ui.SuccessOrderFragment.SuccessOrderHandler handler = mHandler;
                // Handler != null
                boolean HandlerJavaLangObjectNull = false;



                HandlerJavaLangObjectNull = (handler) != (null);
                if (HandlerJavaLangObjectNull) {



                    // Same call as case 3: both the floating button and the TextView at index 4
                    // trigger onContactClick.
                    handler.onContactClick();
                }
                break;
            }
        }
    }
    /* flag mapping
        flag 0 (0x1L): viewModel.addressLine
        flag 1 (0x2L): handler
        flag 2 (0x4L): viewModel
        flag 3 (0x8L): null
    flag mapping end*/
}
