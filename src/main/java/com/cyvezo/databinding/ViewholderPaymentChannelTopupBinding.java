/*
 * Gives typed access to the viewholder_payment_channel_topup layout. It holds three bindable
 * values: a payment channel, a selection callback that takes that channel, and a top-up callback.
 * It also offers static factories that inflate or bind the layout. The setters are abstract, so a
 * concrete subclass decides how a new value reaches the views, and the getters here just return
 * the stored fields. Factories without a component argument pass DataBindingUtil's default
 * component to their deprecated counterparts, which end in inflateInternal or bind with the same
 * layout id.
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
import com.cyvezo.ui.screen.store.model.PaymentChannelDetail;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public abstract class ViewholderPaymentChannelTopupBinding extends ViewDataBinding {
  /**
   * Holds the callback that lets a click on a channel report which channel was picked; it returns
   * Unit, so nothing flows back to the view.
   */
  @Bindable
  protected Function1<PaymentChannelDetail, Unit> mOnPaymentChannelSelected;

  @Bindable
  protected Function0<Unit> mOnTopUpClicked;

  @Bindable
  protected PaymentChannelDetail mPaymentChannel;

  /**
   * _localFieldCount is the number of observable slots the subclass watches; it is passed straight
   * to ViewDataBinding.
   */
  protected ViewholderPaymentChannelTopupBinding(Object _bindingComponent, View _root,
      int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setOnPaymentChannelSelected(
      @Nullable Function1<PaymentChannelDetail, Unit> onPaymentChannelSelected);

  public abstract void setOnTopUpClicked(@Nullable Function0<Unit> onTopUpClicked);

  public abstract void setPaymentChannel(@Nullable PaymentChannelDetail paymentChannel);

  @Nullable
  public Function1<PaymentChannelDetail, Unit> getOnPaymentChannelSelected() {
    return mOnPaymentChannelSelected;
  }

  @Nullable
  public Function0<Unit> getOnTopUpClicked() {
    return mOnTopUpClicked;
  }

  @Nullable
  public PaymentChannelDetail getPaymentChannel() {
    return mPaymentChannel;
  }

  @NonNull
  public static ViewholderPaymentChannelTopupBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the caller must add the root view to a
    // container itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object.
   */
  @Deprecated
  @NonNull
  public static ViewholderPaymentChannelTopupBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ViewholderPaymentChannelTopupBinding>inflateInternal(inflater, R.layout.viewholder_payment_channel_topup, null, false, component);
  }

  @NonNull
  public static ViewholderPaymentChannelTopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // root supplies the layout params; attachToRoot decides whether the new root is added to it at
    // once.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object.
   */
  @Deprecated
  @NonNull
  public static ViewholderPaymentChannelTopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ViewholderPaymentChannelTopupBinding>inflateInternal(inflater, R.layout.viewholder_payment_channel_topup, root, attachToRoot, component);
  }

  /**
   * The view must be the root of a viewholder_payment_channel_topup layout; the result is cast to
   * this type.
   */
  public static ViewholderPaymentChannelTopupBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object.
   */
  @Deprecated
  public static ViewholderPaymentChannelTopupBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (ViewholderPaymentChannelTopupBinding)bind(component, view, R.layout.viewholder_payment_channel_topup);
  }
}
