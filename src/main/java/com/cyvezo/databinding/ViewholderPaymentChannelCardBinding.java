/*
 * Declares the binding for a payment channel card: it holds the PaymentChannelDetail shown and a
 * lambda to call with a selected channel, and leaves their setters to the implementing class. It
 * also supplies static inflate and bind factories for the viewholder_payment_channel_card layout.
 * Overloads without a component use DataBindingUtil's default component and forward to the
 * deprecated overloads that take one. Those overloads do the inflation or binding and cast the
 * result.
 */
package com.cyvezo.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;

import com.cyvezo.R;
import com.cyvezo.ui.screen.store.model.PaymentChannelDetail;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public abstract class ViewholderPaymentChannelCardBinding extends androidx.databinding.ViewDataBinding {
    /**
     * Written by the subclass's setPaymentChannel, which is abstract here; getPaymentChannel
     * returns the value last stored, or null before any set.
     */
    @Bindable
    protected PaymentChannelDetail mPaymentChannel;
    /**
     * The lambda receives a PaymentChannelDetail; the getter returns null until a lambda is set.
     */
    @Bindable
    protected Function1<PaymentChannelDetail, Unit> mOnPaymentChannelSelected;
    protected ViewholderPaymentChannelCardBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }
    public abstract void setPaymentChannel(@Nullable PaymentChannelDetail PaymentChannel);
    @Nullable
    public PaymentChannelDetail getPaymentChannel() {
        return mPaymentChannel;
    }
    public abstract void setOnPaymentChannelSelected(@Nullable kotlin.jvm.functions.Function1<com.cyvezo.ui.screen.store.model.PaymentChannelDetail, kotlin.Unit> OnPaymentChannelSelected);
    @Nullable
    public kotlin.jvm.functions.Function1<com.cyvezo.ui.screen.store.model.PaymentChannelDetail, kotlin.Unit> getOnPaymentChannelSelected() {
        return mOnPaymentChannelSelected;
    }
    @NonNull
    public static ViewholderPaymentChannelCardBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ViewholderPaymentChannelCardBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Passing root with attachToRoot false lets root supply layout params without adding the
        // card to it.
        return (ViewholderPaymentChannelCardBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.viewholder_payment_channel_card, root, attachToRoot, component);
    }
    @NonNull
    public static ViewholderPaymentChannelCardBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ViewholderPaymentChannelCardBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable Object component) {
        // A null parent and false mean the card's root view comes back unattached and without
        // parent layout params.
        return (ViewholderPaymentChannelCardBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.viewholder_payment_channel_card, null, false, component);
    }
    @NonNull
    public static ViewholderPaymentChannelCardBinding bind(@NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ViewholderPaymentChannelCardBinding bind(@NonNull View view, @Nullable Object component) {
        // Binds a view already inflated from this layout instead of inflating a new one.
        return (ViewholderPaymentChannelCardBinding)bind(component, view, R.layout.viewholder_payment_channel_card);
    }
}
