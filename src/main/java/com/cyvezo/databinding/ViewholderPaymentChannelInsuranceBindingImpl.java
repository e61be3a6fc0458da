/*
 * Keeps the seven views of an insurance payment row in step with a PaymentChannelDetail and a
 * selection callback. The setters and the isSelected LiveData observer OR bits into mDirtyFlags
 * (0x1 selection, 0x2 callback, 0x4 channel, 0x8 full refresh) and request a rebind;
 * executeBindings takes and clears the bits and redraws only what they cover. The row shows the
 * channel name, the insurance balance through the price adapter, a selection icon and, for a
 * disabled channel, a not-ready message. Taps come back through _internalCallbackOnClick, which
 * passes the current channel to the callback.
 */
package com.cyvezo.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cyvezo.R;

public class ViewholderPaymentChannelInsuranceBindingImpl extends ViewholderPaymentChannelInsuranceBinding implements com.cyvezo.generated.callback.OnClickListener.Listener {

    /**
     * Both null: no included layouts and no id-only views, so mapBindings returns just the 7
     * tagged views.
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
    private final android.widget.LinearLayout mboundView1;
    @NonNull
    private final android.widget.TextView mboundView2;
    @NonNull
    private final android.widget.LinearLayout mboundView3;
    @NonNull
    private final android.widget.TextView mboundView4;
    @NonNull
    private final android.widget.ImageView mboundView5;
    @NonNull
    private final android.widget.TextView mboundView6;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback24;

    public ViewholderPaymentChannelInsuranceBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 7 sizes the array that mapBindings fills with views indexed by binding tag, which
        // the private constructor reads back.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ViewholderPaymentChannelInsuranceBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observed local field: the isSelected LiveData, registered as field 0.
        super(bindingComponent, root, 1
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.LinearLayout) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (android.widget.ImageView) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (android.widget.TextView) bindings[6];
        this.mboundView6.setTag(null);
        setRootTag(root);
        // listeners
        mCallback24 = new com.cyvezo.generated.callback.OnClickListener(this, 1);
        // Schedules the first full bind, which, with no variables set, shows the disabled look and
        // passes a balance of 0 to the price adapter.
        invalidateAll();
    }

    /**
     * Overwrites the flags with 0x8, which both masks 0xc and 0xd include, so every view is
     * redrawn; the constructor's call replaces the all-ones initial value.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    /**
     * Any set bit counts, including 0x2, which executeBindings clears without redrawing.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Id 36 routes to the callback setter and 41 to the channel setter; other ids return false,
     * and a value of the wrong type fails its cast.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (36 == variableId) {
            setOnPaymentChannelSelected((kotlin.jvm.functions.Function1<com.cyvezo.ui.screen.store.model.PaymentChannelDetail, kotlin.Unit>) variable);
        }
        else if (41 == variableId) {
            setPaymentChannel((com.cyvezo.ui.screen.store.model.PaymentChannelDetail) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Bit 0x2 is outside both redraw masks, so the new callback only matters when the click
     * handler reads the field.
     */
    public void setOnPaymentChannelSelected(@Nullable kotlin.jvm.functions.Function1<com.cyvezo.ui.screen.store.model.PaymentChannelDetail, kotlin.Unit> OnPaymentChannelSelected) {
        this.mOnPaymentChannelSelected = OnPaymentChannelSelected;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(36);
        super.requestRebind();
    }
    /**
     * Bit 0x4 falls in both masks, so a new channel refreshes every view and moves the LiveData
     * observer to the new channel.
     */
    public void setPaymentChannel(@Nullable com.cyvezo.ui.screen.store.model.PaymentChannelDetail PaymentChannel) {
        this.mPaymentChannel = PaymentChannel;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(41);
        super.requestRebind();
    }

    /**
     * Only local field 0, the isSelected LiveData, is watched; other ids return false and request
     * no rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangePaymentChannelIsSelected((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    /**
     * Setting only 0x1 passes the 0xd tests and fails the 0xc ones, so the pass that follows
     * updates just the selection icon; returning true asks the base class for that pass.
     */
    private boolean onChangePaymentChannelIsSelected(androidx.lifecycle.MutableLiveData<java.lang.Boolean> PaymentChannelIsSelected, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Takes and clears the flags inside the lock, so changes that arrive mid-pass set new bits for
     * a later pass. Channel-derived values are computed and applied only under 0xc; the selection
     * icon is computed and applied under 0xd.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int paymentChannelNotReadyMessageEmptyInt0mboundView6ResourcesGetStringRDeliveryNotAvailablePa = 0;
        float insuranceMetaBalance = 0f;
        java.lang.String paymentChannelNotReadyMessageEmptyMboundView6ResourcesGetStringRDeliveryNotAvailablePa = null;
        boolean PaymentChannelIsEnabled = false;
        boolean paymentChannelNotReadyMessageEmptyMboundView6ResourcesGetStringRDeliveryNotAvailablePaPa = false;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> paymentChannelIsSelected = null;
        java.lang.String paymentChannelNotReadyMessage = null;
        java.lang.String paymentChannelChannelName = null;
        java.lang.Boolean paymentChannelIsSelected0 = null;
        com.cyvezo.ui.screen.store.model.PaymentChannelDetail paymentChannel = mPaymentChannel;
        com.cyvezo.ui.screen.store.model.InsuranceMeta paymentChannelInsuranceMeta = null;
        int paymentChannelIsEnabledViewVISIBLEViewGONE = 0;
        int paymentChannelIsEnabledViewGONEViewVISIBLE = 0;
        kotlin.jvm.functions.Function1<com.cyvezo.ui.screen.store.model.PaymentChannelDetail, kotlin.Unit> onPaymentChannelSelected = mOnPaymentChannelSelected;
        int paymentChannelIsEnabledInt20mboundView2ContextGetColorMboundView2EmperorInt20mboundView2ContextGetColorMboundView2CadetBlue = 0;
        int paymentChannelIsEnabledInt32768InsuranceMetaBalanceInt0mboundView4ContextGetColorMboundView4EmperorMboundView4ContextGetColorMboundView4CadetBlue = 0;
        android.graphics.drawable.Drawable paymentChannelIsSelectedMboundView5ContextGetDrawableRIcSelectedMboundView5ContextGetDrawableRIcUnselect = null;

        if ((dirtyFlags & 0xdL) != 0) {


            // Skipped on a selection-only pass; the locals it fills are used only behind the same
            // 0xc test.
            if ((dirtyFlags & 0xcL) != 0) {

                // A null channel leaves isEnabled false and the name, message and insuranceMeta
                // null, which binds the disabled look with no name.
                if (paymentChannel != null) {
                    // read paymentChannel.insuranceMeta
                    paymentChannelInsuranceMeta = paymentChannel.getInsuranceMeta();
                    // read paymentChannel.channelName
                    paymentChannelChannelName = paymentChannel.getChannelName();
                    // read paymentChannel.notReadyMessage
                    paymentChannelNotReadyMessage = paymentChannel.getNotReadyMessage();
                    // read paymentChannel.isEnabled
                    PaymentChannelIsEnabled = paymentChannel.isEnabled();
                }
                if(PaymentChannelIsEnabled) {
                        dirtyFlags |= 0x20L;
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x10L;
                        dirtyFlags |= 0x100L;
                }
                if(PaymentChannelIsEnabled) {
                        dirtyFlags |= 0x8000L;
                        dirtyFlags |= 0x2000L;
                }
                else {
                        dirtyFlags |= 0x4000L;
                        dirtyFlags |= 0x1000L;
                }


                // Without insurance metadata the balance stays 0f, and 0f is what reaches the
                // price adapter.
                if (paymentChannelInsuranceMeta != null) {
                    // read InsuranceMeta.balance
                    insuranceMetaBalance = paymentChannelInsuranceMeta.getBalance();
                }
                // read paymentChannel.notReadyMessage.length(), 0 when there is no message
                paymentChannelNotReadyMessageEmptyInt0mboundView6ResourcesGetStringRDeliveryNotAvailablePa = paymentChannelNotReadyMessage != null ? paymentChannelNotReadyMessage.length() : 0;
                // read paymentChannel.isEnabled ? @color/emperor : @color/cadet_blue
                paymentChannelIsEnabledInt32768InsuranceMetaBalanceInt0mboundView4ContextGetColorMboundView4EmperorMboundView4ContextGetColorMboundView4CadetBlue = ((PaymentChannelIsEnabled) ? (getColorFromResource(mboundView4, R.color.emperor)) : (getColorFromResource(mboundView4, R.color.cadet_blue)));
                // read paymentChannel.isEnabled ? @color/emperor : @color/cadet_blue
                paymentChannelIsEnabledInt20mboundView2ContextGetColorMboundView2EmperorInt20mboundView2ContextGetColorMboundView2CadetBlue = ((PaymentChannelIsEnabled) ? (getColorFromResource(mboundView2, R.color.emperor)) : (getColorFromResource(mboundView2, R.color.cadet_blue)));
                // read paymentChannel.isEnabled ? View.GONE : View.VISIBLE
                paymentChannelIsEnabledViewGONEViewVISIBLE = PaymentChannelIsEnabled ? View.GONE : View.VISIBLE;
                // read paymentChannel.isEnabled ? View.VISIBLE : View.GONE
                paymentChannelIsEnabledViewVISIBLEViewGONE = PaymentChannelIsEnabled ? View.VISIBLE : View.GONE;
                // read paymentChannel.notReadyMessage is empty
                paymentChannelNotReadyMessageEmptyMboundView6ResourcesGetStringRDeliveryNotAvailablePaPa = (paymentChannelNotReadyMessageEmptyInt0mboundView6ResourcesGetStringRDeliveryNotAvailablePa) <= (0);
            // Worked case: a null or "" message gives length 0, so the fallback string is chosen
            // below; "Closed" gives 6 and is shown unchanged.
            if((dirtyFlags & 0xcL) != 0) {
                if(paymentChannelNotReadyMessageEmptyMboundView6ResourcesGetStringRDeliveryNotAvailablePaPa) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }
            }

            if (paymentChannel != null) {
                // read paymentChannel.isSelected
                paymentChannelIsSelected = paymentChannel.isSelected();
            }
            // Registers the current channel's LiveData as field 0, dropping any observer on an
            // earlier one; a null argument only unregisters.
            updateLiveDataRegistration(0, paymentChannelIsSelected);


            // A missing LiveData or value stays null, and safeUnbox makes it false, which gives
            // ic_unselect.
            if (paymentChannelIsSelected != null) {
                // read paymentChannel.isSelected.getValue()
                paymentChannelIsSelected0 = paymentChannelIsSelected.getValue();
            }
            if((dirtyFlags & 0xdL) != 0) {
                if(androidx.databinding.ViewDataBinding.safeUnbox(paymentChannelIsSelected0)) {
                        dirtyFlags |= 0x800L;
                }
                else {
                        dirtyFlags |= 0x400L;
                }
            }


                // read androidx.databinding.ViewDataBinding.safeUnbox(paymentChannel.isSelected.getValue()) ? @drawable/ic_selected : @drawable/ic_unselect
                paymentChannelIsSelectedMboundView5ContextGetDrawableRIcSelectedMboundView5ContextGetDrawableRIcUnselect = androidx.databinding.ViewDataBinding.safeUnbox(paymentChannelIsSelected0) ? (androidx.appcompat.content.res.AppCompatResources.getDrawable(mboundView5.getContext(), R.drawable.ic_selected)) : (androidx.appcompat.content.res.AppCompatResources.getDrawable(mboundView5.getContext(), R.drawable.ic_unselect));
        }
        // An empty or null message is replaced by the delivery_not_available resource string.
        if ((dirtyFlags & 0xcL) != 0) {
                // read paymentChannel.notReadyMessage is empty ? @string/delivery_not_available : paymentChannel.notReadyMessage
                paymentChannelNotReadyMessageEmptyMboundView6ResourcesGetStringRDeliveryNotAvailablePa = ((paymentChannelNotReadyMessageEmptyMboundView6ResourcesGetStringRDeliveryNotAvailablePaPa) ? (mboundView6.getResources().getString(R.string.delivery_not_available)) : (paymentChannelNotReadyMessage));
        }
        if ((dirtyFlags & 0xcL) != 0) {

            // Clickable only when enabled, so taps on a disabled or unset channel do not reach the
            // callback.
            androidx.databinding.adapters.ViewBindingAdapter.setOnClick(this.mboundView1, mCallback24, PaymentChannelIsEnabled);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, paymentChannelChannelName);
            this.mboundView2.setTextColor(paymentChannelIsEnabledInt20mboundView2ContextGetColorMboundView2EmperorInt20mboundView2ContextGetColorMboundView2CadetBlue);
            // mboundView3 is visible only for an enabled channel and mboundView6 only for a
            // disabled one, so the two never show together.
            this.mboundView3.setVisibility(paymentChannelIsEnabledViewVISIBLEViewGONE);
            // The balance float goes to the price binding adapter for mboundView4.
            com.cyvezo.ui.screen.store.adapter.binding.ExtendedBinderAdapterKt.price(this.mboundView4, insuranceMetaBalance);
            this.mboundView4.setTextColor(paymentChannelIsEnabledInt32768InsuranceMetaBalanceInt0mboundView4ContextGetColorMboundView4EmperorMboundView4ContextGetColorMboundView4CadetBlue);
            this.mboundView6.setVisibility(paymentChannelIsEnabledViewGONEViewVISIBLE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView6, paymentChannelNotReadyMessageEmptyMboundView6ResourcesGetStringRDeliveryNotAvailablePa);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            // Also runs for a selection-only change, so the icon flips without redrawing the rest
            // of the row.
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.mboundView5, paymentChannelIsSelectedMboundView5ContextGetDrawableRIcSelectedMboundView5ContextGetDrawableRIcUnselect);
        }
    }
    // callback impls
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // Fields are read at tap time, so the latest callback and channel are used even before a
        // rebind has run.
        kotlin.jvm.functions.Function1<com.cyvezo.ui.screen.store.model.PaymentChannelDetail, kotlin.Unit> onPaymentChannelSelected = mOnPaymentChannelSelected;
        com.cyvezo.ui.screen.store.model.PaymentChannelDetail paymentChannel = mPaymentChannel;
        // onPaymentChannelSelected != null
        boolean paymentChannelJavaLangObjectNull = false;



        // With one click source, sourceId is not checked; a null callback ignores the tap, and the
        // channel is passed as stored, null included.
        paymentChannelJavaLangObjectNull = (onPaymentChannelSelected) != (null);
        if (paymentChannelJavaLangObjectNull) {


            onPaymentChannelSelected.invoke(paymentChannel);
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
}
