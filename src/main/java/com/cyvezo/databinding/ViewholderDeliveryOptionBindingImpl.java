/*
 * Keeps one delivery option row in step with two variables and one observed LiveData. Setters and
 * the LiveData observer set dirty bits. executeBindings copies and clears them under the lock,
 * reads the option once, and updates only the views whose mask matches. The option's isSelected
 * LiveData is registered in observed slot 0, so its changes reach onFieldChange. Clicks go to
 * _internalCallbackOnClick through an OnClickListener built with id 1.
 */
package com.cyvezo.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Binds one delivery option row: a radio mark that follows the option's isSelected LiveData, the
 * name, the description and the price. The row is disabled for options that are not enabled. A
 * click passes the option name to onDeliveryOptionSelected.
 */
public class ViewholderDeliveryOptionBindingImpl extends ViewholderDeliveryOptionBinding implements com.cyvezo.generated.callback.OnClickListener.Listener {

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
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.RadioButton mboundView1;
    @NonNull
    private final android.widget.TextView mboundView2;
    @NonNull
    private final android.widget.TextView mboundView3;
    @NonNull
    private final android.widget.TextView mboundView4;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback1;

    public ViewholderDeliveryOptionBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 5 view slots: 0 the clickable row, 1 the radio mark, 2 the name, 3 the description,
        // 4 the price.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ViewholderDeliveryOptionBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observed field: delivery.isSelected in slot 0.
        super(bindingComponent, root, 1
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.RadioButton) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new com.cyvezo.generated.callback.OnClickListener(this, 1);
        // Queues a first pass with bit 0x8, which every mask in executeBindings includes. That
        // pass sets up all views, the listener and the LiveData registration.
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
        // 9 and 30 are the ids the two setters report through notifyPropertyChanged. Other ids
        // store nothing and return false.
        if (9 == variableId) {
            setDelivery((com.cyvezo.ui.screen.store.model.DeliveryOption) variable);
        }
        else if (30 == variableId) {
            setOnDeliveryOptionSelected((kotlin.jvm.functions.Function1<java.lang.String, kotlin.Unit>) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setDelivery(@Nullable com.cyvezo.ui.screen.store.model.DeliveryOption Delivery) {
        this.mDelivery = Delivery;
        synchronized(this) {
            // 0x2 lies in both the 0xb and 0xa masks. A new option therefore re-registers its
            // LiveData and refreshes every view except the listener.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }
    @Override
    public void setOnDeliveryOptionSelected(@Nullable kotlin.jvm.functions.Function1<java.lang.String, kotlin.Unit> OnDeliveryOptionSelected) {
        // Read by the click callback only, so no view is rebound for it.
        this.mOnDeliveryOptionSelected = OnDeliveryOptionSelected;
        synchronized(this) {
            // 0x4 appears in no mask in executeBindings, so this bit is simply cleared by the next
            // pass that some other change triggers.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(30);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only observed field, registered by updateLiveDataRegistration in
        // executeBindings. Any other slot returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeDeliveryIsSelected((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeDeliveryIsSelected(androidx.lifecycle.MutableLiveData<java.lang.Boolean> DeliveryIsSelected, int fieldId) {
        // Only fieldId 0 sets bit 0x1. Returning true tells the base class the change matters, so
        // a rebind follows.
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
        // Copying and clearing under the lock means a change that arrives during the pass sets a
        // fresh bit and is handled by another pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.cyvezo.ui.screen.store.model.DeliveryOption delivery = mDelivery;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> deliveryIsSelected = null;
        java.lang.Boolean deliveryIsSelectedGetValue = null;
        boolean deliveryIsSelectedSafeUnbox = false;
        java.lang.String deliveryOptionName = null;
        java.lang.String deliveryDescription = null;
        float deliveryPrice = 0f;
        // These defaults stay when delivery is null: the row and radio mark are disabled, and the
        // price adapter receives 0.
        boolean deliveryIsEnabled = false;

        // 0xb = isSelected (0x1) | delivery (0x2) | full (0x8).
        if ((dirtyFlags & 0xbL) != 0) {

                if (delivery != null) {
                    // read delivery.isSelected
                    deliveryIsSelected = delivery.isSelected();
                }
                // Registered even when null, so the LiveData of a replaced option stops being
                // observed.
                updateLiveDataRegistration(0, deliveryIsSelected);


                // A missing option or a LiveData with no value leaves the value null. safeUnbox
                // then turns null into false, so the radio mark shows unchecked.
                if (deliveryIsSelected != null) {
                    // read delivery.isSelected.getValue()
                    deliveryIsSelectedGetValue = deliveryIsSelected.getValue();
                }

                // read safeUnbox(delivery.isSelected.getValue())
                deliveryIsSelectedSafeUnbox = androidx.databinding.ViewDataBinding.safeUnbox(deliveryIsSelectedGetValue);
            // 0xa = delivery (0x2) | full (0x8).
            if ((dirtyFlags & 0xaL) != 0) {

                    // These plain getters are not observed. A change inside the same option object
                    // reaches the views only after setDelivery or invalidateAll.
                    if (delivery != null) {
                        // read delivery.optionName
                        deliveryOptionName = delivery.getOptionName();
                        // read delivery.description
                        deliveryDescription = delivery.getDescription();
                        // read delivery.price
                        deliveryPrice = delivery.getPrice();
                        // read delivery.isEnabled
                        deliveryIsEnabled = delivery.isEnabled();
                    }
            }
        }
        // batch finished
        if ((dirtyFlags & 0xaL) != 0) {
            // api target 1

            this.mboundView0.setEnabled(deliveryIsEnabled);
            // The radio mark is disabled together with the row. A tap on a disabled row does not
            // run its click listener.
            this.mboundView1.setEnabled(deliveryIsEnabled);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, deliveryOptionName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, deliveryDescription);
            // Float.valueOf boxes the primitive price, because the price adapter takes a Float.
            com.cyvezo.ui.screen.store.adapter.binding.ExtendedBinderAdapterKt.price(this.mboundView4, java.lang.Float.valueOf(deliveryPrice));
        }
        // The listener is set only on a full pass, since mCallback1 never changes after the
        // constructor.
        if ((dirtyFlags & 0x8L) != 0) {
            // api target 1

            this.mboundView0.setOnClickListener(mCallback1);
        }
        // Example: when only the LiveData changes, dirtyFlags is 0x1. Then 0x1 & 0xa and 0x1 & 0x8
        // are zero, and only setChecked runs.
        if ((dirtyFlags & 0xbL) != 0) {
            // api target 1

            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.mboundView1, deliveryIsSelectedSafeUnbox);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // onDeliveryOptionSelected
        kotlin.jvm.functions.Function1<java.lang.String, kotlin.Unit> onDeliveryOptionSelected = mOnDeliveryOptionSelected;
        // delivery
        com.cyvezo.ui.screen.store.model.DeliveryOption delivery = mDelivery;
        java.lang.String deliveryOptionName = null;

        // The handler and option are read when the click happens. If either is null the click is
        // dropped, but a null option name is still passed on.
        if (onDeliveryOptionSelected != null && delivery != null) {
            // read delivery.optionName
            deliveryOptionName = delivery.getOptionName();
            onDeliveryOptionSelected.invoke(deliveryOptionName);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): delivery.isSelected
        flag 1 (0x2L): delivery
        flag 2 (0x4L): onDeliveryOptionSelected
        flag 3 (0x8L): null
    flag mapping end*/
}
