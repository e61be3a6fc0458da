/*
 * Declares the binding for the available payment channel card layout. It holds two bindable
 * variables, a PaymentChannelDetail and a one-argument click callback, plus static factories that
 * inflate or bind R.layout.viewholder_available_channel_card. The setters are abstract and left to
 * a subclass. Each getter returns the last stored value, or null before any set. No views are
 * exposed as fields, so callers reach the card through getRoot or the bound variables.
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
import kotlin.jvm.functions.Function1;

public abstract class ViewholderAvailableChannelCardBinding extends ViewDataBinding {
  @Bindable
  protected PaymentChannelDetail mData;

  @Bindable
  protected Function1<PaymentChannelDetail, Unit> mOnPaymentChannelClicked;

  /**
   * _localFieldCount is passed unchanged to ViewDataBinding.
   */
  protected ViewholderAvailableChannelCardBinding(Object _bindingComponent, View _root,
      int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setData(@Nullable PaymentChannelDetail data);

  @Nullable
  public PaymentChannelDetail getData() {
    return mData;
  }

  public abstract void setOnPaymentChannelClicked(
      @Nullable Function1<PaymentChannelDetail, Unit> onPaymentChannelClicked);

  @Nullable
  public Function1<PaymentChannelDetail, Unit> getOnPaymentChannelClicked() {
    return mOnPaymentChannelClicked;
  }

  @NonNull
  public static ViewholderAvailableChannelCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default binding component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewholderAvailableChannelCardBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    // Inflates the card layout under root, attaching it only when attachToRoot is true.
    return ViewDataBinding.<ViewholderAvailableChannelCardBinding>inflateInternal(inflater, R.layout.viewholder_available_channel_card, root, attachToRoot, component);
  }

  @NonNull
  public static ViewholderAvailableChannelCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewholderAvailableChannelCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching.
    return ViewDataBinding.<ViewholderAvailableChannelCardBinding>inflateInternal(inflater, R.layout.viewholder_available_channel_card, null, false, component);
  }

  @NonNull
  public static ViewholderAvailableChannelCardBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewholderAvailableChannelCardBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Returns the binding for a view already inflated from this layout id, cast to this type.
    return (ViewholderAvailableChannelCardBinding) bind(component, view, R.layout.viewholder_available_channel_card);
  }
}
