/*
 * Declares the binding for R.layout.viewholder_available_channel_insurance, holding a bindable
 * channel detail and a click lambda that the subclass reads when it rebinds or handles a click.
 * The setters are abstract so that a subclass can flag changes and schedule a rebind, while the
 * getters return the stored fields unchanged. The static methods inflate the layout or bind an
 * existing view, using either the default binding component or one that is passed in.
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

public abstract class ViewholderAvailableChannelInsuranceBinding extends ViewDataBinding {
    /**
     * Written only by the subclass's setData. It may be null, and getData returns it as it is.
     */
    @Bindable
    protected com.cyvezo.ui.screen.store.model.PaymentChannelDetail mData;
    @Bindable
    protected kotlin.jvm.functions.Function1<com.cyvezo.ui.screen.store.model.PaymentChannelDetail, kotlin.Unit> mOnPaymentChannelClicked;
    /**
     * _localFieldCount is the number of observable fields the base class tracks, and the subclass
     * passes 0.
     */
    protected ViewholderAvailableChannelInsuranceBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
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
    public static ViewholderAvailableChannelInsuranceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Takes the default DataBindingComponent and delegates to the four-argument overload.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ViewholderAvailableChannelInsuranceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // inflateInternal inflates the layout under root, adding it to root only when attachToRoot
        // is true, and returns the binding made for the inflated view.
        return androidx.databinding.ViewDataBinding.<ViewholderAvailableChannelInsuranceBinding>inflateInternal(inflater, R.layout.viewholder_available_channel_insurance, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ViewholderAvailableChannelInsuranceBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ViewholderAvailableChannelInsuranceBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // Inflates with no parent and without attaching, so the caller has to add the returned
        // root view to a container itself.
        return androidx.databinding.ViewDataBinding.<ViewholderAvailableChannelInsuranceBinding>inflateInternal(inflater, R.layout.viewholder_available_channel_insurance, null, false, bindingComponent);
    }
    public static ViewholderAvailableChannelInsuranceBinding bind(@NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ViewholderAvailableChannelInsuranceBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // The cast holds only if view was inflated from the insurance layout, because bind looks
        // up the binding by that layout id.
        return (ViewholderAvailableChannelInsuranceBinding)bind(bindingComponent, view, R.layout.viewholder_available_channel_insurance);
    }
}
