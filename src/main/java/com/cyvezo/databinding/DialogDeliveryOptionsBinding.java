/*
 * Declares the bindable state for the delivery options dialog layout: a dialog, a handler and a
 * list adapter. Getters are defined here, and the setters are left abstract for the concrete
 * binding. Every static inflate and bind factory ends in ViewDataBinding.inflateInternal or bind
 * with R.layout.dialog_delivery_options, so callers always get a binding tied to that layout.
 * Overloads without a component argument fill in DataBindingUtil.getDefaultComponent() and
 * delegate to the overload that takes one.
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

public abstract class DialogDeliveryOptionsBinding extends ViewDataBinding {

    @Bindable
    protected com.cyvezo.ui.screen.store.ui.dialog.DeliveryOptionsDialog mDialog;
    @Nullable

    @Bindable
    protected com.cyvezo.ui.screen.store.ui.dialog.DeliveryOptionsDialog.DeliveryOptionDialogHandler mHandler;
    @Nullable

    @Bindable
    protected com.cyvezo.ui.screen.store.adapter.DeliveryOptionAdapter mAdapter;
    /**
     * localFieldCount goes straight to ViewDataBinding. The concrete subclass passes 0 because it
     * observes no fields.
     */
    protected DialogDeliveryOptionsBinding(Object _bindingComponent, View _root, int localFieldCount
    ) {
        super(_bindingComponent, _root, localFieldCount
        );
    }
    /**
     * Abstract so the concrete binding decides how a new value marks views for refresh; the getter
     * below only returns the stored field.
     */
    public abstract void setDialog(@Nullable com.cyvezo.ui.screen.store.ui.dialog.DeliveryOptionsDialog Dialog);
    @Nullable
    public com.cyvezo.ui.screen.store.ui.dialog.DeliveryOptionsDialog getDialog() {
        return mDialog;
    }
    public abstract void setHandler(@Nullable com.cyvezo.ui.screen.store.ui.dialog.DeliveryOptionsDialog.DeliveryOptionDialogHandler Handler);
    @Nullable
    public com.cyvezo.ui.screen.store.ui.dialog.DeliveryOptionsDialog.DeliveryOptionDialogHandler getHandler() {
        return mHandler;
    }
    public abstract void setAdapter(@Nullable com.cyvezo.ui.screen.store.adapter.DeliveryOptionAdapter Adapter);
    @Nullable
    public com.cyvezo.ui.screen.store.adapter.DeliveryOptionAdapter getAdapter() {
        return mAdapter;
    }
    @NonNull
    public static DialogDeliveryOptionsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static DialogDeliveryOptionsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The parent and attachToRoot are passed through unchanged, so the caller chooses whether
        // the inflated view is added to root.
        return androidx.databinding.ViewDataBinding.<DialogDeliveryOptionsBinding>inflateInternal(inflater, R.layout.dialog_delivery_options, root, attachToRoot, component);
    }
    @NonNull
    public static DialogDeliveryOptionsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static DialogDeliveryOptionsBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // A null parent with attachToRoot false yields a detached view that the caller must add to
        // a container itself.
        return androidx.databinding.ViewDataBinding.<DialogDeliveryOptionsBinding>inflateInternal(inflater, R.layout.dialog_delivery_options, null, false, component);
    }
    public static DialogDeliveryOptionsBinding bind(@NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static DialogDeliveryOptionsBinding bind(@NonNull View view, @Nullable Object component) {
        // Looks up the binding for an existing view under the dialog_delivery_options layout id
        // and casts the result to this type.
        return (DialogDeliveryOptionsBinding)bind(component, view, R.layout.dialog_delivery_options);
    }
}
