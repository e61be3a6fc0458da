/*
 * Binds a checkout store row: a store image and name from LiveData<CheckoutStore>, a RecyclerView
 * adapter, a clickable delivery row, the delivery option name and price from
 * LiveData<DeliveryOption>, and a total string from LiveData<String>. Each setter sets its own
 * dirty bit and requests a rebind. The three LiveData setters also register observation in local
 * slots 0 to 2, and onFieldChange turns later value changes into the same bits. executeBindings
 * snapshots and clears the bits, then reads and writes only the groups whose bits are set; bit
 * 0x20 forces every group. Clicks on the delivery row go through mCallback30 to
 * _internalCallbackOnClick, which invokes the current callback.
 */
package com.cyvezo.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ViewholderCheckoutStoreBindingImpl extends ViewholderCheckoutStoreBinding implements com.cyvezo.generated.callback.OnClickListener.Listener {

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
    private final android.widget.TextView mboundView2;
    @NonNull
    private final androidx.recyclerview.widget.RecyclerView mboundView3;
    @NonNull
    private final android.widget.LinearLayout mboundView4;
    @NonNull
    private final android.widget.TextView mboundView5;
    @NonNull
    private final android.widget.TextView mboundView6;
    // listeners
    private final android.view.View.OnClickListener mCallback30;

    public ViewholderCheckoutStoreBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven tagged views are mapped, in slots 0 to 6.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ViewholderCheckoutStoreBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Three observable slots: 0 for total, 1 for data, 2 for selectedDeliveryOption. These
        // match the updateLiveDataRegistration ids and the onFieldChange cases.
        super(bindingComponent, root, 3
            );
        this.mDirtyFlags = -1;
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.ImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (androidx.recyclerview.widget.RecyclerView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.LinearLayout) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (android.widget.TextView) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (android.widget.TextView) bindings[6];
        this.mboundView6.setTag(null);
        setRootTag(root);
        // listeners
        mCallback30 = new com.cyvezo.generated.callback.OnClickListener(this, 1);
        // Comes after mCallback30 is assigned, because the first bind attaches that listener to
        // the delivery row.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x20 alone suffices, because every bind mask (0x21, 0x22, 0x24, 0x30, 0x20)
                // contains it.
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
        // Unknown ids return false. A value of the wrong type for a known id fails its cast with
        // ClassCastException.
        boolean variableSet = true;
        // 29: onDeliveryOptionClick, 49: total, 1: adapter, 8: data, 44: selectedDeliveryOption
        if (29 == variableId) {
            setOnDeliveryOptionClick((kotlin.jvm.functions.Function0<kotlin.Unit>) variable);
        }
        else if (49 == variableId) {
            setTotal((androidx.lifecycle.MutableLiveData<java.lang.String>) variable);
        }
        else if (1 == variableId) {
            setAdapter((com.cyvezo.ui.screen.store.adapter.CheckOutProductAdapter) variable);
        }
        else if (8 == variableId) {
            setData((androidx.lifecycle.MutableLiveData<com.cyvezo.ui.screen.store.model.CheckoutStore>) variable);
        }
        else if (44 == variableId) {
            setSelectedDeliveryOption((androidx.lifecycle.MutableLiveData<com.cyvezo.ui.screen.store.model.DeliveryOption>) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setOnDeliveryOptionClick(@Nullable kotlin.jvm.functions.Function0<kotlin.Unit> OnDeliveryOptionClick) {
        this.mOnDeliveryOptionClick = OnDeliveryOptionClick;
        synchronized(this) {
            // Bit 0x8 appears in no bind mask, so changing the callback rewrites no view. The
            // click handler reads mOnDeliveryOptionClick at click time instead.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(29);
        super.requestRebind();
    }
    @Override
    public void setTotal(@Nullable androidx.lifecycle.MutableLiveData<java.lang.String> Total) {
        // Registration comes before the field write. It moves observation from the previous
        // LiveData to this one in slot 0, so only the current instance marks bit 0x1. LiveData is
        // observed only once a lifecycle owner is set on the binding.
        updateLiveDataRegistration(0, Total);

        this.mTotal = Total;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(49);
        super.requestRebind();
    }
    @Override
    public void setAdapter(@Nullable com.cyvezo.ui.screen.store.adapter.CheckOutProductAdapter Adapter) {
        this.mAdapter = Adapter;
        synchronized(this) {
            // Bit 0x10 is tested only through mask 0x30, which reattaches the adapter to the
            // RecyclerView.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    @Override
    public void setData(@Nullable androidx.lifecycle.MutableLiveData<com.cyvezo.ui.screen.store.model.CheckoutStore> Data) {
        // Slot 1 ties value changes of this LiveData to bit 0x2.
        updateLiveDataRegistration(1, Data);

        this.mData = Data;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }
    @Override
    public void setSelectedDeliveryOption(@Nullable androidx.lifecycle.MutableLiveData<com.cyvezo.ui.screen.store.model.DeliveryOption> SelectedDeliveryOption) {
        // Slot 2 ties value changes of this LiveData to bit 0x4.
        updateLiveDataRegistration(2, SelectedDeliveryOption);

        this.mSelectedDeliveryOption = SelectedDeliveryOption;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(44);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the registration slot. Each case casts the object to that slot's
        // LiveData type and returns its handler's answer. A true answer makes the base class
        // request a rebind. Other slots return false.
        switch (localFieldId) {
            case 0 :
                return onChangeTotal((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeData((androidx.lifecycle.MutableLiveData<com.cyvezo.ui.screen.store.model.CheckoutStore>) object, fieldId);
            case 2 :
                return onChangeSelectedDeliveryOption((androidx.lifecycle.MutableLiveData<com.cyvezo.ui.screen.store.model.DeliveryOption>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeTotal(androidx.lifecycle.MutableLiveData<java.lang.String> Total, int fieldId) {
        // For a LiveData, fieldId 0 means its value changed; any other id is ignored and returns
        // false.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeData(androidx.lifecycle.MutableLiveData<com.cyvezo.ui.screen.store.model.CheckoutStore> Data, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeSelectedDeliveryOption(androidx.lifecycle.MutableLiveData<com.cyvezo.ui.screen.store.model.DeliveryOption> SelectedDeliveryOption, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies and clears the bits atomically, so a setter or LiveData change during the bind
        // sets a fresh bit for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Each field is read once into a local, so one pass uses a consistent set of values even
        // if a setter runs meanwhile.
        kotlin.jvm.functions.Function0<kotlin.Unit> onDeliveryOptionClick = mOnDeliveryOptionClick;
        java.lang.String dataValueStoreImage = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> total = mTotal;
        java.lang.String totalGetValue = null;
        // Price defaults to 0 and name to null when the LiveData or its value is null.
        float selectedDeliveryOptionValuePrice = 0;
        com.cyvezo.ui.screen.store.adapter.CheckOutProductAdapter adapter = mAdapter;
        java.lang.String selectedDeliveryOptionValueOptionName = null;
        androidx.lifecycle.MutableLiveData<com.cyvezo.ui.screen.store.model.CheckoutStore> data = mData;
        androidx.lifecycle.MutableLiveData<com.cyvezo.ui.screen.store.model.DeliveryOption> selectedDeliveryOption = mSelectedDeliveryOption;
        com.cyvezo.ui.screen.store.model.DeliveryOption selectedDeliveryOptionValue = null;
        java.lang.String dataValueStoreName = null;
        com.cyvezo.ui.screen.store.model.CheckoutStore dataValue = null;

        // 0x21 is the total bit or the full-refresh bit.
        if ((dirtyFlags & 0x21L) != 0) {

                if (total != null) {
                    // read total.getValue()
                    totalGetValue = total.getValue();
                }
        }
        // 0x22 is the data bit or the full-refresh bit. Image and name are read together, so
        // either the LiveData or its value changing refreshes both.
        if ((dirtyFlags & 0x22L) != 0) {

                if (data != null) {
                    // read data.getValue()
                    dataValue = data.getValue();
                }

                // A null CheckoutStore leaves the image and the name null, and both are still
                // passed to their views below.
                if (dataValue != null) {
                    // read data.value.storeImage
                    dataValueStoreImage = dataValue.getStoreImage();
                    // read data.value.storeName
                    dataValueStoreName = dataValue.getStoreName();
                }
        }
        // 0x24 is the selected-delivery-option bit or the full-refresh bit.
        if ((dirtyFlags & 0x24L) != 0) {

                if (selectedDeliveryOption != null) {
                    // read selectedDeliveryOption.getValue()
                    selectedDeliveryOptionValue = selectedDeliveryOption.getValue();
                }

                if (selectedDeliveryOptionValue != null) {
                    // read selectedDeliveryOption.value.price
                    selectedDeliveryOptionValuePrice = selectedDeliveryOptionValue.getPrice();
                    // read selectedDeliveryOption.value.optionName
                    selectedDeliveryOptionValueOptionName = selectedDeliveryOptionValue.getOptionName();
                }
        }
        if ((dirtyFlags & 0x22L) != 0) {
            com.cyvezo.ui.screen.store.adapter.binding.ExtendedBinderAdapterKt.loadSmallRoundedImage(this.mboundView1, dataValueStoreImage);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, dataValueStoreName);
        }
        // 0x30 is the adapter bit or the full-refresh bit. A null adapter is passed through as is.
        if ((dirtyFlags & 0x30L) != 0) {
            com.cyvezo.ui.screen.store.adapter.binding.ExtendedBinderAdapterKt.adapter(this.mboundView3, adapter);
        }
        // The listener is attached only on a full refresh, because mCallback30 is final; callback
        // swaps work through the field read at click time.
        if ((dirtyFlags & 0x20L) != 0) {
            this.mboundView4.setOnClickListener(mCallback30);
        }
        if ((dirtyFlags & 0x24L) != 0) {
            // Name and price go to the delivery adapter in one call. An option with price 4.5f and
            // a null name still passes 4.5f, and a null option passes null and 0.
            com.cyvezo.ui.screen.store.adapter.binding.ExtendedBinderAdapterKt.delivery(this.mboundView5, selectedDeliveryOptionValueOptionName, selectedDeliveryOptionValuePrice);
        }
        if ((dirtyFlags & 0x21L) != 0) {
            // A null LiveData or a null value sets null text on the total view.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView6, totalGetValue);
        }
    }
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // The callback is read when the click happens, so the latest setOnDeliveryOptionClick
        // wins, and a null callback makes the click do nothing. sourceId is not checked; the
        // single listener is created with id 1.
        kotlin.jvm.functions.Function0<kotlin.Unit> onDeliveryOptionClick = mOnDeliveryOptionClick;
        // onDeliveryOptionClick != null
        boolean onDeliveryOptionClickJavaLangObjectNull = false;

        onDeliveryOptionClickJavaLangObjectNull = (onDeliveryOptionClick) != (null);
        if (onDeliveryOptionClickJavaLangObjectNull) {

            onDeliveryOptionClick.invoke();
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): total
        flag 1 (0x2L): data
        flag 2 (0x4L): selectedDeliveryOption
        flag 3 (0x8L): onDeliveryOptionClick
        flag 4 (0x10L): adapter
        flag 5 (0x20L): null
    flag mapping end*/
}
