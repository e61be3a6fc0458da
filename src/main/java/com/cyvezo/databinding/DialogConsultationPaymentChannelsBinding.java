/*
 * Gives typed access to the dialog_consultation_payment_channels layout, which exposes no views by
 * id. It carries five bindable variables: a handler, the dialog, a PaymentChannelsAdapter, a
 * MutableLiveData holding an ArrayList of PaymentChannelDetail, and a no-argument add-payment
 * callback. Each variable has a getter that returns its protected field and an abstract setter
 * left to the concrete subclass, which is where values are recorded and rebinds requested. The
 * inflate overloads all reach ViewDataBinding.inflateInternal with this layout id and fill in
 * DataBindingUtil's default component when none is given. bind instead wraps views already
 * inflated from the layout.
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
import com.cyvezo.ui.screen.doctor.payment.ConsultationPaymentChannelsDialog;
import com.cyvezo.ui.screen.store.adapter.PaymentChannelsAdapter;
import com.cyvezo.ui.screen.store.model.PaymentChannelDetail;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public abstract class DialogConsultationPaymentChannelsBinding extends ViewDataBinding {
  /**
   * These protected fields are shared with the subclass: its setters write them and the getters
   * here read them back unchanged. Each holds null until it is set.
   */
  @Bindable
  protected ConsultationPaymentChannelsDialog.ConsultationPaymentChannelsDialogHandler mHandler;

  @Bindable
  protected ConsultationPaymentChannelsDialog mDialog;

  @Bindable
  protected PaymentChannelsAdapter mAdapter;

  /**
   * Holds the LiveData object rather than a snapshot of the list; the current list is read through
   * its getValue().
   */
  @Bindable
  protected MutableLiveData<ArrayList<PaymentChannelDetail>> mData;

  @Bindable
  protected Function0<Unit> mOnAddPaymentMethod;

  /**
   * Takes no views, so this class exposes no view fields.
   */
  protected DialogConsultationPaymentChannelsBinding(Object _bindingComponent, View _root,
      int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  /**
   * Abstract, like every setter here; the concrete subclass decides how the value is stored and
   * when the views are rebound.
   */
  public abstract void setHandler(
      @Nullable ConsultationPaymentChannelsDialog.ConsultationPaymentChannelsDialogHandler handler);

  @Nullable
  public ConsultationPaymentChannelsDialog.ConsultationPaymentChannelsDialogHandler getHandler() {
    return mHandler;
  }

  public abstract void setDialog(@Nullable ConsultationPaymentChannelsDialog dialog);

  @Nullable
  public ConsultationPaymentChannelsDialog getDialog() {
    return mDialog;
  }

  /**
   * getAdapter returns whatever this setter last stored in mAdapter, or null before the first
   * call.
   */
  public abstract void setAdapter(@Nullable PaymentChannelsAdapter adapter);

  @Nullable
  public PaymentChannelsAdapter getAdapter() {
    return mAdapter;
  }

  /**
   * Expects the LiveData wrapper itself; passing null leaves getData returning null.
   */
  public abstract void setData(@Nullable MutableLiveData<ArrayList<PaymentChannelDetail>> Data);

  @Nullable
  public MutableLiveData<ArrayList<PaymentChannelDetail>> getData() {
    return mData;
  }

  /**
   * Takes a function with no arguments that returns Unit; getOnAddPaymentMethod hands back the
   * same reference.
   */
  public abstract void setOnAddPaymentMethod(@Nullable Function0<Unit> OnAddPaymentMethod);

  @Nullable
  public Function0<Unit> getOnAddPaymentMethod() {
    return mOnAddPaymentMethod;
  }

  /**
   * Short form: forwards to the four-argument overload with the default binding component.
   */
  @NonNull
  public static DialogConsultationPaymentChannelsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static DialogConsultationPaymentChannelsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates R.layout.dialog_consultation_payment_channels under root, attaching the result only
    // when attachToRoot is true.
    return ViewDataBinding.<DialogConsultationPaymentChannelsBinding>inflateInternal(inflater, R.layout.dialog_consultation_payment_channels, root, attachToRoot, component);
  }

  /**
   * Equivalent to inflating with a null root and attachToRoot false.
   */
  @NonNull
  public static DialogConsultationPaymentChannelsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static DialogConsultationPaymentChannelsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the returned root is detached and gets no parent layout parameters.
    return ViewDataBinding.<DialogConsultationPaymentChannelsBinding>inflateInternal(inflater, R.layout.dialog_consultation_payment_channels, null, false, component);
  }

  /**
   * Wraps views already inflated from this layout; nothing new is inflated.
   */
  public static DialogConsultationPaymentChannelsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static DialogConsultationPaymentChannelsBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The layout id passed here is what ties the lookup to dialog_consultation_payment_channels
    // before the result is cast.
    return (DialogConsultationPaymentChannelsBinding)bind(component, view, R.layout.dialog_consultation_payment_channels);
  }
}
