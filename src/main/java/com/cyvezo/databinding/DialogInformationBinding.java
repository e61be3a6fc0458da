/*
 * Declares the bindable state for the information dialog layout: a data object, the dialog and an
 * action handler. Getters are defined here, and the setters are left abstract for the concrete
 * binding. The static inflate and bind overloads all resolve to R.layout.dialog_information
 * through ViewDataBinding.inflateInternal or bind. Overloads without a component use
 * DataBindingUtil.getDefaultComponent() and delegate to the deprecated overload that takes one.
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

public abstract class DialogInformationBinding extends ViewDataBinding {

    @Bindable
    protected com.cyvezo.ui.screen.store.ui.dialog.InformationDialog.InformationDialogData mData;
    @Nullable

    @Bindable
    protected com.cyvezo.ui.screen.store.ui.dialog.InformationDialog mDialog;
    @Nullable

    @Bindable
    protected com.cyvezo.ui.screen.store.ui.dialog.InformationDialog.InformationDialogActionHandler mHandler;
    /**
     * localFieldCount goes unchanged to ViewDataBinding; the concrete subclass passes 0.
     */
    protected DialogInformationBinding(Object _bindingComponent, View _root, int localFieldCount
    ) {
        super(_bindingComponent, _root, localFieldCount
        );
    }
    /**
     * Abstract so the concrete binding controls which views a new value marks for refresh; the
     * matching getter only returns the field.
     */
    public abstract void setData(@Nullable com.cyvezo.ui.screen.store.ui.dialog.InformationDialog.InformationDialogData Data);
    @Nullable
    public com.cyvezo.ui.screen.store.ui.dialog.InformationDialog.InformationDialogData getData() {
        return mData;
    }
    public abstract void setDialog(@Nullable com.cyvezo.ui.screen.store.ui.dialog.InformationDialog Dialog);
    @Nullable
    public com.cyvezo.ui.screen.store.ui.dialog.InformationDialog getDialog() {
        return mDialog;
    }
    public abstract void setHandler(@Nullable com.cyvezo.ui.screen.store.ui.dialog.InformationDialog.InformationDialogActionHandler Handler);
    @Nullable
    public com.cyvezo.ui.screen.store.ui.dialog.InformationDialog.InformationDialogActionHandler getHandler() {
        return mHandler;
    }
    @NonNull
    public static DialogInformationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static DialogInformationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // root and attachToRoot are forwarded as given, so the caller decides whether the view is
        // added to root.
        return androidx.databinding.ViewDataBinding.<DialogInformationBinding>inflateInternal(inflater, R.layout.dialog_information, root, attachToRoot, component);
    }
    @NonNull
    public static DialogInformationBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static DialogInformationBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates with no parent and without attaching, leaving the caller to place the returned
        // view.
        return androidx.databinding.ViewDataBinding.<DialogInformationBinding>inflateInternal(inflater, R.layout.dialog_information, null, false, component);
    }
    public static DialogInformationBinding bind(@NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static DialogInformationBinding bind(@NonNull View view, @Nullable Object component) {
        // Fetches the binding for an already inflated view using the dialog_information layout id
        // and casts it to this type.
        return (DialogInformationBinding)bind(component, view, R.layout.dialog_information);
    }
}
