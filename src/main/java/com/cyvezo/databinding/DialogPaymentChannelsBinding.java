/*
 * Declares the typed binding for the dialog_payment_channels layout, with five bindable variables:
 * a dialog handler, a no-argument callback for adding a payment method, a list adapter, the dialog
 * itself, and a LiveData list of payment channel details. The subclass implements the abstract
 * setters and also observes the LiveData, so updates to its value reach the views. The getters
 * only return the last stored values. The static inflate and bind overloads create a binding for
 * this layout or attach one to an existing view.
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
import androidx.lifecycle.MutableLiveData;

import com.cyvezo.R;
import com.cyvezo.ui.screen.store.adapter.PaymentChannelsAdapter;
import com.cyvezo.ui.screen.store.model.PaymentChannelDetail;
import com.cyvezo.ui.screen.store.ui.dialog.PaymentChannelsDialog;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public abstract class DialogPaymentChannelsBinding extends ViewDataBinding {
  /**
   * Receives the dialog on one click path; a null value turns that click into a no-op.
   */
  @Nullable
  @Bindable
  protected PaymentChannelsDialog.PaymentChannelsDialogHandler mHandler;

  /**
   * Kotlin lambda with no arguments, called from Java through invoke(); a null value makes the add
   * action do nothing.
   */
  @Nullable
  @Bindable
  protected Function0<Unit> mOnAddPaymentMethod;

  /**
   * Applied to the list view; replacing it re-applies the adapter without re-sending the data.
   */
  @Nullable
  @Bindable
  protected PaymentChannelsAdapter mAdapter;

  @Nullable
  @Bindable
  protected PaymentChannelsDialog mDialog;

  /**
   * Observed rather than read once, so changes to its value refresh the list as well as calls to
   * setData; this needs a lifecycle owner set on the binding.
   */
  @Nullable
  @Bindable
  protected MutableLiveData<ArrayList<PaymentChannelDetail>> mData;

  protected DialogPaymentChannelsBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setHandler(@Nullable
      PaymentChannelsDialog.PaymentChannelsDialogHandler handler);

  public abstract void setOnAddPaymentMethod(@Nullable Function0<Unit> onAddPaymentMethod);

  public abstract void setAdapter(@Nullable PaymentChannelsAdapter adapter);

  public abstract void setDialog(@Nullable PaymentChannelsDialog dialog);

  public abstract void setData(@Nullable MutableLiveData<ArrayList<PaymentChannelDetail>> data);

  @Nullable
  public PaymentChannelsDialog getDialog() {
    return mDialog;
  }

  @Nullable
  public PaymentChannelsDialog.PaymentChannelsDialogHandler getHandler() {
    return mHandler;
  }

  @Nullable
  public PaymentChannelsAdapter getAdapter() {
    return mAdapter;
  }

  @Nullable
  public MutableLiveData<ArrayList<PaymentChannelDetail>> getData() {
    return mData;
  }

  @Nullable
  public Function0<Unit> getOnAddPaymentMethod() {
    return mOnAddPaymentMethod;
  }

  @NonNull
  public static DialogPaymentChannelsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component; the inflated layout joins root only when attachToRoot
    // is true.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogPaymentChannelsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogPaymentChannelsBinding>inflateInternal(inflater, R.layout.dialog_payment_channels, root, attachToRoot, component);
  }

  @NonNull
  public static DialogPaymentChannelsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogPaymentChannelsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the returned view is unattached and has no parent layout params.
    return ViewDataBinding.<DialogPaymentChannelsBinding>inflateInternal(inflater, R.layout.dialog_payment_channels, null, false, component);
  }

  public static DialogPaymentChannelsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogPaymentChannelsBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Attaches a binding to an existing view inflated from this layout instead of inflating a new
    // one.
    return (DialogPaymentChannelsBinding)bind(component, view, R.layout.dialog_payment_channels);
  }
}
