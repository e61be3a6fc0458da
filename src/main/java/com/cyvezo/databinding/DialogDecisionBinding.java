/*
 * Declares the bindable state of the decision dialog layout: an action handler, the dialog itself
 * and a DecisionDialogData object. Each is held in a protected field that a subclass sets through
 * the abstract setters and that the getters return. The static inflate and bind methods create or
 * attach a binding for R.layout.dialog_decision, and the overloads without a component use
 * DataBindingUtil's default one.
 */
package com.cyvezo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.cyvezo.R;
import com.cyvezo.ui.screen.store.ui.dialog.DecisionDialog;

public abstract class DialogDecisionBinding extends ViewDataBinding {

    @Bindable
    protected DecisionDialog.DecisionDialogActionHandler mHandler;
    @Bindable
    protected DecisionDialog mDialog;
    @Bindable
    protected DecisionDialog.DecisionDialogData mData;

    /**
     * _localFieldCount is the number of observable fields the subclass tracks, passed straight to
     * the base class.
     */
    protected DialogDecisionBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    public abstract void setHandler(@Nullable DecisionDialog.DecisionDialogActionHandler handler);
    @Nullable
    public DecisionDialog.DecisionDialogActionHandler getHandler() {
        return mHandler;
    }

    public abstract void setDialog(@Nullable DecisionDialog dialog);
    @Nullable
    public DecisionDialog getDialog() {
        return mDialog;
    }

    /**
     * Getters return whatever the subclass's setter last stored, or null before any call.
     */
    public abstract void setData(@Nullable DecisionDialog.DecisionDialogData data);
    @Nullable
    public DecisionDialog.DecisionDialogData getData() {
        return mData;
    }

    @NonNull
    public static DialogDecisionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // When attachToRoot is true the inflated root is added to root; otherwise root only
        // supplies layout parameters.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static DialogDecisionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<DialogDecisionBinding>inflateInternal(inflater, R.layout.dialog_decision, root, attachToRoot, component);
    }
    @NonNull
    public static DialogDecisionBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static DialogDecisionBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates with no parent and without attaching, leaving the caller to place the returned
        // root view.
        return ViewDataBinding.<DialogDecisionBinding>inflateInternal(inflater, R.layout.dialog_decision, null, false, component);
    }
    @NonNull
    public static DialogDecisionBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static DialogDecisionBinding bind(@NonNull View view, @Nullable Object component) {
        // Binds a view already inflated from dialog_decision; the layout ID selects which binding
        // is created.
        return (DialogDecisionBinding)bind(component, view, R.layout.dialog_decision);
    }
}
