/*
 * Declares the binding for R.layout.viewholder_available_channel_topup, exposing the layout's
 * button as btnTopUp alongside a bindable channel detail and a click lambda. Subclasses implement
 * the setters to store values and flag changes, and the getters return the stored fields. The
 * static methods inflate the layout or bind an existing view, using either the default binding
 * component or one that is passed in.
 */
package com.cyvezo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.cyvezo.R;

public abstract class ViewholderAvailableChannelTopupBinding extends ViewDataBinding {
    /**
     * Set once in the constructor from the view that the subclass found by id.
     */
    @NonNull
    public final android.widget.Button btnTopUp;
    @Bindable
    protected com.cyvezo.ui.screen.store.model.PaymentChannelDetail mData;
    /**
     * May be null, and when it is, clicks in the subclass do nothing.
     */
    @Bindable
    protected kotlin.jvm.functions.Function1<com.cyvezo.ui.screen.store.model.PaymentChannelDetail, kotlin.Unit> mOnPaymentChannelClicked;
    /**
     * The subclass supplies the button from slot 2 of its mapped views.
     */
    protected ViewholderAvailableChannelTopupBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.Button btnTopUp) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnTopUp = btnTopUp;
    }
    public abstract void setData(@Nullable com.cyvezo.ui.screen.store.model.PaymentChannelDetail Data);
    @Nullable
    public com.cyvezo.ui.screen.store.model.PaymentChannelDetail getData() {
        return mData;
    }
    public abstract void setOnPaymentChannelClicked(@Nullable kotlin.jvm.functions.Function1<com.cyvezo.ui.screen.store.model.PaymentChannelDetail, kotlin.Unit> OnPaymentChannelClicked);
    @Nullable
    public kotlin.jvm.functions.Function1<com.cyvezo.ui.screen.store.model.PaymentChannelDetail, kotlin.Unit> getOnPaymentChannelClicked() {
        return mOnPaymentChannelClicked;
    }
    @NonNull
    public static ViewholderAvailableChannelTopupBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Takes the default DataBindingComponent and delegates to the four-argument overload.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ViewholderAvailableChannelTopupBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // Returns the binding for the inflated view, and attachToRoot decides whether that view is
        // added to root.
        return androidx.databinding.ViewDataBinding.<ViewholderAvailableChannelTopupBinding>inflateInternal(inflater, R.layout.viewholder_available_channel_topup, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ViewholderAvailableChannelTopupBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ViewholderAvailableChannelTopupBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // Uses a null parent and no attach, so the inflated view is returned unattached.
        return androidx.databinding.ViewDataBinding.<ViewholderAvailableChannelTopupBinding>inflateInternal(inflater, R.layout.viewholder_available_channel_topup, null, false, bindingComponent);
    }
    public static ViewholderAvailableChannelTopupBinding bind(@NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ViewholderAvailableChannelTopupBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // Works only on a view inflated from the top-up layout, because bind matches by that
        // layout id.
        return (ViewholderAvailableChannelTopupBinding)bind(bindingComponent, view, R.layout.viewholder_available_channel_topup);
    }
}
