/*
 * Keeps the six views of a payment-card row in step with a PaymentChannelDetail and a selection
 * callback by means of dirty bits. Each setter, and the observer on the channel's isSelected
 * LiveData, ORs a bit into mDirtyFlags and asks for a rebind. Bit 0x1 marks a selection change,
 * 0x2 a new callback, 0x4 a new channel and 0x8 a full refresh. executeBindings then takes and
 * clears those bits and redraws only the views they cover, and a tap on the row comes back through
 * _internalCallbackOnClick.
 */
package com.cyvezo.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cyvezo.R;

public class ViewholderPaymentChannelCardBindingImpl extends ViewholderPaymentChannelCardBinding implements com.cyvezo.generated.callback.OnClickListener.Listener {

    /**
     * Both stay null because this layout has no included layouts and no views bound by id alone,
     * so mapBindings collects only the tagged views.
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
    private final android.widget.ImageView mboundView2;
    @NonNull
    private final android.widget.TextView mboundView3;
    @NonNull
    private final android.widget.TextView mboundView4;
    @NonNull
    private final android.widget.ImageView mboundView5;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback42;

    public ViewholderPaymentChannelCardBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the view tree under root and returns an array of 6 views indexed by
        // binding tag; the private constructor casts each slot to its widget type.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ViewholderPaymentChannelCardBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the count of observed local fields: only the isSelected LiveData, which
        // executeBindings registers as field 0.
        super(bindingComponent, root, 1
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.ImageView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (android.widget.ImageView) bindings[5];
        this.mboundView5.setTag(null);
        setRootTag(root);
        // listeners
        mCallback42 = new com.cyvezo.generated.callback.OnClickListener(this, 1);
        // Requests the first full bind right away; with both variables still null, that pass shows
        // the disabled look.
        invalidateAll();
    }

    /**
     * Assigns 0x8 rather than ORing it in, and 0x8 lies inside both masks 0xc and 0xd, so the next
     * executeBindings redraws every view; the constructor's call also replaces the all-ones
     * starting value of mDirtyFlags.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    /**
     * True while any bit is set, even the callback bit 0x2, which executeBindings clears without
     * redrawing anything.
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
     * Dispatches by numeric variable id: 36 goes to the callback setter and 41 to the channel
     * setter, and an object of the wrong type fails the cast. Any other id returns false, which
     * tells the caller this layout has no such variable.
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
     * Bit 0x2 is in neither mask of executeBindings, so a new callback redraws nothing; it takes
     * effect because the click handler reads this field at tap time.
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
     * Bit 0x4 lies in both 0xc and 0xd, so a new channel rereads all of its properties and moves
     * the LiveData observer to the new channel's isSelected.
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
     * The base class calls this when an observed field reports a change; local field 0 is the
     * isSelected LiveData, and any other id returns false so no rebind is requested.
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
     * Only bit 0x1 is set, which passes the 0xd checks but not the 0xc ones, so the next pass
     * swaps the selection icon without rereading the rest of the channel; returning true asks the
     * base class for that pass.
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
     * Copies and clears the flags under the lock, so a change that lands while views are being
     * updated sets fresh bits and gets its own pass. The 0xc parts run for a new channel or a full
     * refresh and update click state, texts, colors and visibilities; the 0xd parts also run for a
     * selection change and update only the selection icon.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String cardMetaLast4Digits = null;
        boolean PaymentChannelIsEnabled = false;
        java.lang.String paymentChannelNotReadyMessageEmptyMboundView4ResourcesGetStringRDeliveryNotAvailablePa = null;
        boolean paymentChannelNotReadyMessageEmptyMboundView4ResourcesGetStringRDeliveryNotAvailablePaPa = false;
        int paymentChannelNotReadyMessageEmptyInt0mboundView4ResourcesGetStringRDeliveryNotAvailablePa = 0;
        java.lang.String cardMetaCardIssuer = null;
        java.lang.String cardMetaLast4Digits8080 = null;
        com.cyvezo.ui.screen.store.model.PaymentChannelDetail paymentChannel = mPaymentChannel;
        android.graphics.drawable.Drawable paymentChannelIsSelectedMboundView5ContextGetDrawableRIcSelectedMboundView5ContextGetDrawableRIcUnselect = null;
        kotlin.jvm.functions.Function1<com.cyvezo.ui.screen.store.model.PaymentChannelDetail, kotlin.Unit> onPaymentChannelSelected = mOnPaymentChannelSelected;
        int paymentChannelIsEnabledInt8mboundView4AndroidXDatabindingViewDataBindingSafeUnboxPaymentChannelIsSelectedValueInt8mboundView41 = 0;
        int paymentChannelIsEnabledViewVISIBLEViewGONE = 0;
        int paymentChannelIsEnabledViewGONEViewVISIBLE = 0;
        java.lang.String paymentChannelNotReadyMessage = null;
        java.lang.Boolean paymentChannelIsSelected = null;
        com.cyvezo.ui.screen.store.model.CardDetail cardMeta = null;

        if ((dirtyFlags & 0xdL) != 0) {


            if ((dirtyFlags & 0xcL) != 0) {

                // With a null channel, isEnabled stays false and cardMeta and the message stay
                // null, so the row binds as a disabled row with no card data.
                if (paymentChannel != null) {
                    // read paymentChannel.cardMeta
                    cardMeta = paymentChannel.getCardMeta();
                    // read paymentChannel.notReadyMessage
                    paymentChannelNotReadyMessage = paymentChannel.getNotReadyMessage();
                    // read paymentChannel.isEnabled
                    PaymentChannelIsEnabled = paymentChannel.isEnabled();
                }
                if(PaymentChannelIsEnabled) {
                        dirtyFlags |= 0x80L;
                        dirtyFlags |= 0x800L;
                }
                else {
                        dirtyFlags |= 0x40L;
                        dirtyFlags |= 0x400L;
                }
                if(PaymentChannelIsEnabled) {
                        dirtyFlags |= 0x2000L;
                }
                else {
                        dirtyFlags |= 0x1000L;
                }

                // cardMeta is null when the channel is null or carries no card data, and then the
                // issuer and digits stay null; with last4Digits "1234" the text built below is
                // "**** 1234".
                if (cardMeta != null) {
                    // read cardMeta.last4Digits
                    cardMetaLast4Digits = cardMeta.getLast4Digits();
                    // read cardMeta.cardIssuer
                    cardMetaCardIssuer = cardMeta.getCardIssuer();
                }

                // read paymentChannel.notReadyMessage.length(), 0 when there is no message
                paymentChannelNotReadyMessageEmptyInt0mboundView4ResourcesGetStringRDeliveryNotAvailablePa = paymentChannelNotReadyMessage != null ? paymentChannelNotReadyMessage.length() : 0;
                // read paymentChannel.isEnabled ? @color/emperor : @color/cadet_blue
                paymentChannelIsEnabledInt8mboundView4AndroidXDatabindingViewDataBindingSafeUnboxPaymentChannelIsSelectedValueInt8mboundView41 = ((PaymentChannelIsEnabled) ? (getColorFromResource(mboundView3, R.color.emperor)) : (getColorFromResource(mboundView3, R.color.cadet_blue)));
                // read paymentChannel.isEnabled ? View.VISIBLE : View.GONE
                paymentChannelIsEnabledViewVISIBLEViewGONE = PaymentChannelIsEnabled ? View.VISIBLE : View.GONE;
                // read paymentChannel.isEnabled ? View.GONE : View.VISIBLE
                paymentChannelIsEnabledViewGONEViewVISIBLE = PaymentChannelIsEnabled ? View.GONE : View.VISIBLE;
                // read ("**** ") + (cardMetaLast4Digits)
                cardMetaLast4Digits8080 = ("**** ") + (cardMetaLast4Digits);
                // read paymentChannel.notReadyMessage is empty
                paymentChannelNotReadyMessageEmptyMboundView4ResourcesGetStringRDeliveryNotAvailablePaPa = (paymentChannelNotReadyMessageEmptyInt0mboundView4ResourcesGetStringRDeliveryNotAvailablePa) <= (0);
            // Worked case: a null or "" message has length 0, so the empty test is true and the
            // fallback string is chosen further down; "Closed" has length 6 and is shown as is.
            if((dirtyFlags & 0xcL) != 0) {
                if(paymentChannelNotReadyMessageEmptyMboundView4ResourcesGetStringRDeliveryNotAvailablePaPa) {
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x100L;
                }
            }
            }

            androidx.lifecycle.MutableLiveData<java.lang.Boolean> paymentChannelIsSelected1 = null;

            if (paymentChannel != null) {
                // read paymentChannel.isSelected
                paymentChannelIsSelected1 = paymentChannel.isSelected();
            }
            // Observes this LiveData as local field 0 in place of any earlier one; a null argument
            // drops the old observer, so a row whose channel was cleared stops reacting to it.
            updateLiveDataRegistration(0, paymentChannelIsSelected1);


            // A null LiveData, or one holding no value, leaves the Boolean null, and safeUnbox
            // turns null into false, so ic_unselect is shown.
            if (paymentChannelIsSelected1 != null) {
                // read paymentChannel.isSelected.getValue()
                paymentChannelIsSelected = paymentChannelIsSelected1.getValue();
            }
            if((dirtyFlags & 0xdL) != 0) {
                if(androidx.databinding.ViewDataBinding.safeUnbox(paymentChannelIsSelected)) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }


                // read androidx.databinding.ViewDataBinding.safeUnbox(paymentChannel.isSelected.getValue()) ? @drawable/ic_selected : @drawable/ic_unselect
                paymentChannelIsSelectedMboundView5ContextGetDrawableRIcSelectedMboundView5ContextGetDrawableRIcUnselect = androidx.databinding.ViewDataBinding.safeUnbox(paymentChannelIsSelected) ? (androidx.appcompat.content.res.AppCompatResources.getDrawable(mboundView5.getContext(), R.drawable.ic_selected)) : (androidx.appcompat.content.res.AppCompatResources.getDrawable(mboundView5.getContext(), R.drawable.ic_unselect));
        }
        // A null or empty message falls back to the delivery_not_available string resource; any
        // other message is shown unchanged.
        if ((dirtyFlags & 0xcL) != 0) {
                // read paymentChannel.notReadyMessage is empty ? @string/delivery_not_available : paymentChannel.notReadyMessage
                paymentChannelNotReadyMessageEmptyMboundView4ResourcesGetStringRDeliveryNotAvailablePa = ((paymentChannelNotReadyMessageEmptyMboundView4ResourcesGetStringRDeliveryNotAvailablePaPa) ? (mboundView4.getResources().getString(R.string.delivery_not_available)) : (paymentChannelNotReadyMessage));
        }
        if ((dirtyFlags & 0xcL) != 0) {

            // setOnClick installs the listener and sets clickable from isEnabled, so taps on a
            // disabled or unset channel do not reach the callback.
            androidx.databinding.adapters.ViewBindingAdapter.setOnClick(this.mboundView1, mCallback42, PaymentChannelIsEnabled);
            com.cyvezo.ui.screen.store.adapter.binding.ExtendedBinderAdapterKt.cardNetwork(this.mboundView2, cardMetaCardIssuer);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, cardMetaLast4Digits8080);
            this.mboundView3.setTextColor(paymentChannelIsEnabledInt8mboundView4AndroidXDatabindingViewDataBindingSafeUnboxPaymentChannelIsSelectedValueInt8mboundView41);
            // The message and the selection icon are shown in opposite states: the message only
            // for a disabled channel, the icon only for an enabled one.
            this.mboundView4.setVisibility(paymentChannelIsEnabledViewGONEViewVISIBLE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, paymentChannelNotReadyMessageEmptyMboundView4ResourcesGetStringRDeliveryNotAvailablePa);
            this.mboundView5.setVisibility(paymentChannelIsEnabledViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            // Runs on selection-only changes as well, so toggling isSelected swaps the icon
            // without touching the other views.
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.mboundView5, paymentChannelIsSelectedMboundView5ContextGetDrawableRIcSelectedMboundView5ContextGetDrawableRIcUnselect);
        }
    }
    // callback impls
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // Both fields are read at tap time, so the callback and channel most recently set are used
        // even if no rebind has run since.
        kotlin.jvm.functions.Function1<com.cyvezo.ui.screen.store.model.PaymentChannelDetail, kotlin.Unit> onPaymentChannelSelected = mOnPaymentChannelSelected;
        com.cyvezo.ui.screen.store.model.PaymentChannelDetail paymentChannel = mPaymentChannel;
        // onPaymentChannelSelected != null
        boolean paymentChannelJavaLangObjectNull = false;



        // sourceId is not checked because 1 is the only click source; a null callback makes the
        // tap a no-op, and the channel is passed on as stored, even if null.
        paymentChannelJavaLangObjectNull = (onPaymentChannelSelected) != (null);
        if (paymentChannelJavaLangObjectNull) {


            onPaymentChannelSelected.invoke(paymentChannel);
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
}
