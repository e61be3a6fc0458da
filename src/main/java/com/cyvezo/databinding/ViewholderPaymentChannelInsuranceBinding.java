/*
 * Declares the binding contract for the insurance payment-channel row: the channel and
 * selection-callback variables, their getters and abstract setters, and static factories that
 * inflate or bind the viewholder_payment_channel_insurance layout and cast the result to this
 * type. The overloads that take no component pass DataBindingUtil's default component through to
 * the ones that do.
 */
package com.cyvezo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;

import com.cyvezo.R;

public abstract class ViewholderPaymentChannelInsuranceBinding extends androidx.databinding.ViewDataBinding {

  // variables
  @Bindable
  protected com.cyvezo.ui.screen.store.model.PaymentChannelDetail mPaymentChannel;

  @Bindable
  protected kotlin.jvm.functions.Function1<com.cyvezo.ui.screen.store.model.PaymentChannelDetail, kotlin.Unit> mOnPaymentChannelSelected;

  // constructor
  protected ViewholderPaymentChannelInsuranceBinding(Object _bindingComponent, View _root,
      int _localFieldCount) {
    // _localFieldCount is the number of observable fields the concrete subclass watches; the
    // subclass in this package passes 1.
    super(_bindingComponent, _root, _localFieldCount);
  }

  // getters and abstract setters
  public com.cyvezo.ui.screen.store.model.PaymentChannelDetail getPaymentChannel() {
    return mPaymentChannel;
  }

  public kotlin.jvm.functions.Function1<com.cyvezo.ui.screen.store.model.PaymentChannelDetail, kotlin.Unit> getOnPaymentChannelSelected() {
    return mOnPaymentChannelSelected;
  }

  /**
   * Implementations store the value, set its dirty bit and schedule a rebind; the getters above
   * only return the stored fields.
   */
  public abstract void setPaymentChannel(@Nullable com.cyvezo.ui.screen.store.model.PaymentChannelDetail paymentChannel);
  public abstract void setOnPaymentChannelSelected(@Nullable kotlin.jvm.functions.Function1<com.cyvezo.ui.screen.store.model.PaymentChannelDetail, kotlin.Unit> onPaymentChannelSelected);

  // inflate and bind methods
  @NonNull
  public static ViewholderPaymentChannelInsuranceBinding inflate(@NonNull LayoutInflater inflater) {
    // Goes through the component overload with a null parent and attachToRoot false.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }


  @NonNull
  public static ViewholderPaymentChannelInsuranceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static com.cyvezo.databinding.ViewholderPaymentChannelInsuranceBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object bindingComponent) {
    // The cast holds because inflateInternal creates the binding class that is registered for this
    // layout id.
    return (com.cyvezo.databinding.ViewholderPaymentChannelInsuranceBinding)inflateInternal(inflater, R.layout.viewholder_payment_channel_insurance, root, attachToRoot, bindingComponent);
  }

  @NonNull
  @Deprecated
  public static ViewholderPaymentChannelInsuranceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    return (ViewholderPaymentChannelInsuranceBinding)inflateInternal(inflater, R.layout.viewholder_payment_channel_insurance, null, false, bindingComponent);
  }

  @NonNull
  public static ViewholderPaymentChannelInsuranceBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static com.cyvezo.databinding.ViewholderPaymentChannelInsuranceBinding bind(View view,
      Object bindingComponent) {
    // Wraps a view that is already inflated; the layout id selects which binding class is created
    // for it.
    return (com.cyvezo.databinding.ViewholderPaymentChannelInsuranceBinding)bind(bindingComponent, view, R.layout.viewholder_payment_channel_insurance);
  }
}
