/*
 * Binds one payment channel's state onto an eight-view layout and turns two clicks into callbacks.
 * Each setter stores a value, sets one bit in mDirtyFlags and requests a rebind; executeBindings
 * later takes and clears those bits and refreshes only the views that depend on them. The
 * channel's isSelected LiveData is watched in local slot 0, so a change to it alone sets bit 0x1
 * and redraws just the selection icon. The two click listeners are built once in the constructor
 * and read the current callback fields at click time, so swapping a callback needs no view rebind.
 */
package com.cyvezo.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cyvezo.R;
import com.cyvezo.generated.callback.OnClickListener;

public class ViewholderPaymentChannelTopupBindingImpl extends ViewholderPaymentChannelTopupBinding implements com.cyvezo.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Both stay null, so mapBindings gets no included layouts and no id-only views, and every
        // view is found by its binding index.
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
    private final android.widget.Button mboundView4;
    @NonNull
    private final android.widget.TextView mboundView5;
    @NonNull
    private final android.widget.ImageView mboundView6;
    @NonNull
    private final android.widget.TextView mboundView7;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback25;
    @Nullable
    private final android.view.View.OnClickListener mCallback26;

    public ViewholderPaymentChannelTopupBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks root and returns the 8 bound views at indexes 0 to 7, which the
        // private constructor unpacks.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ViewholderPaymentChannelTopupBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 1 is the count of observable slots; slot 0 is later used for the channel's isSelected
        // LiveData.
        super(bindingComponent, root, 1
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        // The lookup tags are cleared once each view is captured, so they don't stay on the views.
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.LinearLayout) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.Button) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (android.widget.TextView) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (android.widget.ImageView) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (android.widget.TextView) bindings[7];
        this.mboundView7.setTag(null);
        setRootTag(root);
        // listeners
        mCallback25 = new OnClickListener(this, 1);
        mCallback26 = new OnClickListener(this, 2);
        // Sets the full-refresh bit so the first executeBindings fills in every view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 falls in both masks used by executeBindings, 0x18 and 0x19, so every view
                // group refreshes. Overwriting rather than OR-ing loses nothing, because bits 0x1
                // and 0x8 add no work once 0x10 is set.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, including the callback bits 0x2 and 0x4, which change
            // no view.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Ids 40, 36 and 41 are the same ids each setter passes to notifyPropertyChanged. Any
        // other id returns false, and a value of the wrong type throws ClassCastException at the
        // cast.
        if (40 == variableId) {
            setOnTopUpClicked((kotlin.jvm.functions.Function0<kotlin.Unit>) variable);
        }
        else if (36 == variableId) {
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

    public void setOnTopUpClicked(@Nullable kotlin.jvm.functions.Function0<kotlin.Unit> OnTopUpClicked) {
        this.mOnTopUpClicked = OnTopUpClicked;
        synchronized(this) {
            // Bit 0x2 is in no mask read by executeBindings, so a new top-up callback changes no
            // view; case 2 of _internalCallbackOnClick reads mOnTopUpClicked when the button is
            // pressed.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(40);
        super.requestRebind();
    }
    public void setOnPaymentChannelSelected(@Nullable kotlin.jvm.functions.Function1<com.cyvezo.ui.screen.store.model.PaymentChannelDetail, kotlin.Unit> OnPaymentChannelSelected) {
        this.mOnPaymentChannelSelected = OnPaymentChannelSelected;
        synchronized(this) {
            // Bit 0x4 likewise only records the change; case 1 of _internalCallbackOnClick picks
            // up the new function at click time.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(36);
        super.requestRebind();
    }
    public void setPaymentChannel(@Nullable com.cyvezo.ui.screen.store.model.PaymentChannelDetail PaymentChannel) {
        this.mPaymentChannel = PaymentChannel;
        synchronized(this) {
            // Bit 0x8 falls in masks 0x18 and 0x19, so a new channel refreshes colours,
            // visibility, balance, message, click state and the selection icon, and re-registers
            // the isSelected LiveData.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(41);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only observed field; a change reported for any other slot returns false
        // and triggers nothing.
        switch (localFieldId) {
            case 0 :
                return onChangePaymentChannelIsSelected((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangePaymentChannelIsSelected(androidx.lifecycle.MutableLiveData<java.lang.Boolean> PaymentChannelIsSelected, int fieldId) {
        // Only fieldId 0 marks the icon dirty and returns true, which leads to a rebind; any other
        // id leaves the flags as they are.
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
        // Taking and clearing the flags under the lock means a setter running during this pass
        // sets fresh bits for the next pass instead of having them wiped.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        kotlin.jvm.functions.Function0<kotlin.Unit> onTopUpClicked = mOnTopUpClicked;
        kotlin.jvm.functions.Function1<com.cyvezo.ui.screen.store.model.PaymentChannelDetail, kotlin.Unit> onPaymentChannelSelected = mOnPaymentChannelSelected;
        java.lang.String paymentChannelNotReadyMessage = null;
        float paymentChannelTopUpMetaRemainingBalance = 0f;
        com.cyvezo.ui.screen.store.model.PaymentChannelDetail paymentChannel = mPaymentChannel;
        com.cyvezo.ui.screen.store.model.TopUpMeta paymentChannelTopUpMeta = null;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> paymentChannelIsSelected = null;
        boolean paymentChannelIsSelectedBoxLogical = false;
        boolean paymentChannelEnabled = false;
        boolean paymentChannelNotReadyMessageEmpty = false;
        android.graphics.drawable.Drawable paymentChannelIsSelectedDrawable = null;
        int paymentChannelNotReadyMessageReadLengthInt0 = 0;
        int paymentChannelEnabledMboundView2Color = 0;
        int paymentChannelEnabledMboundView5Color = 0;
        int paymentChannelEnabledAndroidVisibleAndroidGone = 0;
        int paymentChannelEnabledAndroidGoneAndroidVisible = 0;

        // 0x19 matches a new channel (0x8), a full refresh (0x10) or a selection change (0x1); the
        // inner 0x18 check limits the heavier reads to the first two.
        if ((dirtyFlags & 0x19L) != 0) {

            if ((dirtyFlags & 0x18L) != 0) {

                // With a null channel, topUpMeta and the message stay null and enabled stays
                // false, so the views show the disabled state with the fallback message.
                if (paymentChannel != null) {
                    // read paymentChannel.topUpMeta
                    paymentChannelTopUpMeta = paymentChannel.getTopUpMeta();
                    // read paymentChannel.notReadyMessage
                    paymentChannelNotReadyMessage = paymentChannel.getNotReadyMessage();
                    // read paymentChannel.isEnabled()
                    paymentChannelEnabled = paymentChannel.isEnabled();
                }
                if((dirtyFlags & 0x18L) != 0) {
                    if(paymentChannelEnabled) {
                            dirtyFlags |= 0x400L;
                            dirtyFlags |= 0x1000L;
                            dirtyFlags |= 0x4000L;
                            dirtyFlags |= 0x10000L;
                    }
                    else {
                            dirtyFlags |= 0x200L;
                            dirtyFlags |= 0x800L;
                            dirtyFlags |= 0x2000L;
                            dirtyFlags |= 0x8000L;
                    }
                }

                // read paymentChannel.topUpMeta.remainingBalance
                paymentChannelTopUpMetaRemainingBalance = paymentChannelTopUpMeta != null ? paymentChannelTopUpMeta.getRemainingBalance() : 0f;
                // read (paymentChannel.notReadyMessage).length()
                paymentChannelNotReadyMessageReadLengthInt0 = ((paymentChannelNotReadyMessage) != null) ? paymentChannelNotReadyMessage.length() : 0;
                // read paymentChannelEnabled ? @color/emperor : @color/cadet_blue
                paymentChannelEnabledMboundView2Color = ((paymentChannelEnabled) ? (getColorFromResource(mboundView2, R.color.emperor)) : (getColorFromResource(mboundView2, R.color.cadet_blue)));
                // read paymentChannelEnabled ? @color/emperor : @color/cadet_blue
                paymentChannelEnabledMboundView5Color = ((paymentChannelEnabled) ? (getColorFromResource(mboundView5, R.color.emperor)) : (getColorFromResource(mboundView5, R.color.cadet_blue)));
                // read paymentChannelEnabled ? View.VISIBLE : View.GONE
                paymentChannelEnabledAndroidVisibleAndroidGone = ((paymentChannelEnabled) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                // read paymentChannelEnabled ? View.GONE : View.VISIBLE
                paymentChannelEnabledAndroidGoneAndroidVisible = ((paymentChannelEnabled) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                // read (paymentChannelNotReadyMessageReadLengthInt0 <= 0)
                paymentChannelNotReadyMessageEmpty = (paymentChannelNotReadyMessageReadLengthInt0) <= (0);
                if((dirtyFlags & 0x18L) != 0) {
                    dirtyFlags |= ((paymentChannelNotReadyMessageEmpty)) ? (0x100L) : (0x80L);
                }
            }

            // isSelected is read even on a selection-only change, because the registration below
            // needs the channel's current LiveData.
            if (paymentChannel != null) {
                // read paymentChannel.isSelected()
                paymentChannelIsSelected = paymentChannel.isSelected();
            }
            // Moves slot 0 onto this LiveData and drops any earlier one; null leaves nothing
            // observed. LiveData changes are delivered only once the binding has a lifecycle
            // owner.
            updateLiveDataRegistration(0, paymentChannelIsSelected);

            // read androidx.databinding.ViewDataBinding.safeUnbox(paymentChannel.isSelected().getValue())
            paymentChannelIsSelectedBoxLogical = androidx.databinding.ViewDataBinding.safeUnbox(paymentChannelIsSelected != null ? paymentChannelIsSelected.getValue() : null);
            if((dirtyFlags & 0x19L) != 0) {
                dirtyFlags |= paymentChannelIsSelectedBoxLogical ? 0x40L : 0x20L;
            }

            // read safeUnbox(paymentChannel.isSelected().getValue()) ? @drawable/ic_selected : @drawable/ic_unselect
            paymentChannelIsSelectedDrawable = paymentChannelIsSelectedBoxLogical ? (androidx.appcompat.content.res.AppCompatResources.getDrawable(mboundView6.getContext(), com.cyvezo.R.drawable.ic_selected)) : (androidx.appcompat.content.res.AppCompatResources.getDrawable(mboundView6.getContext(), com.cyvezo.R.drawable.ic_unselect));
        }
        if ((dirtyFlags & 0x18L) != 0) {
            // an empty notReadyMessage falls back to @string/delivery_not_available
            if (paymentChannelNotReadyMessageEmpty) {
                // Example: a notReadyMessage of null or "" gives length 0, which is <= 0, so the
                // text becomes the delivery_not_available string.
                paymentChannelNotReadyMessage = mboundView7.getResources().getString(R.string.delivery_not_available);
            }
        }
        else {
            // Outside 0x18 the message is never applied to a view, so clearing it changes nothing
            // on screen.
            paymentChannelNotReadyMessage = null;
        }
        if ((dirtyFlags & 0x18L) != 0) {
            // setOnClick attaches the listener and sets clickable to the enabled flag, so a
            // disabled channel's row and button ignore taps.
            androidx.databinding.adapters.ViewBindingAdapter.setOnClick(this.mboundView1, mCallback25, paymentChannelEnabled);
            // Text colour is emperor when the channel is enabled and cadet_blue otherwise,
            // resolved separately for mboundView2 and mboundView5.
            this.mboundView2.setTextColor(paymentChannelEnabledMboundView2Color);
            // The two states mirror each other: mboundView3 shows only when the channel is
            // enabled, and mboundView7 only when it is disabled.
            this.mboundView3.setVisibility(paymentChannelEnabledAndroidVisibleAndroidGone);
            androidx.databinding.adapters.ViewBindingAdapter.setOnClick(this.mboundView4, mCallback26, paymentChannelEnabled);
            // The balance is 0f when the channel has no topUpMeta; formatting is left to the price
            // adapter.
            com.cyvezo.ui.screen.store.adapter.binding.ExtendedBinderAdapterKt.price(this.mboundView5, paymentChannelTopUpMetaRemainingBalance);
            this.mboundView5.setTextColor(paymentChannelEnabledMboundView5Color);
            this.mboundView7.setVisibility(paymentChannelEnabledAndroidGoneAndroidVisible);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView7, paymentChannelNotReadyMessage);
        }
        if ((dirtyFlags & 0x19L) != 0) {
            // Also runs on a selection-only change, so toggling isSelected swaps between
            // ic_selected and ic_unselect without touching other views. Example: a null LiveData
            // value unboxes to false and shows ic_unselect.
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.mboundView6, paymentChannelIsSelectedDrawable);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId, android.view.View callbackArg_0) {
        // sourceId matches the id given to each listener in the constructor.
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                // onPaymentChannelSelected != null
                boolean onPaymentChannelSelectedJavaLangObjectNull = false;
                kotlin.jvm.functions.Function1<com.cyvezo.ui.screen.store.model.PaymentChannelDetail, kotlin.Unit> onPaymentChannelSelected = mOnPaymentChannelSelected;
                // mPaymentChannel may be null here, and it is handed to the callback unchanged.
                com.cyvezo.ui.screen.store.model.PaymentChannelDetail paymentChannel = mPaymentChannel;



                onPaymentChannelSelectedJavaLangObjectNull = (onPaymentChannelSelected) != (null);
                // With no selection callback set, the click does nothing.
                if (onPaymentChannelSelectedJavaLangObjectNull) {


                    onPaymentChannelSelected.invoke(paymentChannel);
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                // onTopUpClicked != null
                boolean onTopUpClickedJavaLangObjectNull = false;
                kotlin.jvm.functions.Function0<kotlin.Unit> onTopUpClicked = mOnTopUpClicked;



                onTopUpClickedJavaLangObjectNull = (onTopUpClicked) != (null);
                // With no top-up callback set, the button press is ignored.
                if (onTopUpClickedJavaLangObjectNull) {


                    onTopUpClicked.invoke();
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
