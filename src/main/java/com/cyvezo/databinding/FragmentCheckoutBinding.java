/*
 * Gives typed access to the checkout layout through ten bindable values. These are a store image
 * held as a nullable Integer, an adapter for the ordered products, a CheckOutViewModel and seven
 * no-argument click handlers: delivery option, two payment channels, back, address, place order
 * and cancel order. No view is exposed as a field, so callers reach the layout only through these
 * values and the root view. A concrete subclass implements the setters, and the static inflate and
 * bind methods build an instance for R.layout.fragment_checkout.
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
import com.cyvezo.ui.screen.store.adapter.CheckOutProductAdapter;
import com.cyvezo.ui.screen.store.viewmodel.CheckOutViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public abstract class FragmentCheckoutBinding extends ViewDataBinding {
  /**
   * An Integer rather than int, so the value can be null before setStoreImage runs.
   */
  @Bindable
  protected Integer mStoreImage;

  /**
   * Nullable; getItemsAdapter returns the adapter that the subclass setter last stored.
   */
  @Bindable
  protected CheckOutProductAdapter mItemsAdapter;

  @Bindable
  protected Function0<Unit> mOnDeliveryOptionClick;

  @Bindable
  protected Function0<Unit> mOnPaymentChannelClick;

  /**
   * A second payment-channel handler, separate from mOnPaymentChannelClick; each one is set and
   * read on its own.
   */
  @Bindable
  protected Function0<Unit> mOnPaymentChannel2Click;

  @Bindable
  protected Function0<Unit> mOnBackButtonClick;

  @Bindable
  protected Function0<Unit> mOnAddressClick;

  @Bindable
  protected Function0<Unit> mOnPlaceOrderClick;

  @Bindable
  protected Function0<Unit> mOnCancelOrderClick;

  /**
   * Null until setViewModel stores one; getViewModel returns it unchanged.
   */
  @Bindable
  protected CheckOutViewModel mViewModel;

  /**
   * No views are passed up, unlike the add-card and order bindings; _localFieldCount still tells
   * the base class how many observables the subclass may watch.
   */
  protected FragmentCheckoutBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  /**
   * Each setter is abstract so the subclass can mark its value dirty and schedule a rebind along
   * with storing it.
   */
  public abstract void setStoreImage(@Nullable Integer storeImage);

  @Nullable
  public Integer getStoreImage() {
    return mStoreImage;
  }

  public abstract void setItemsAdapter(@Nullable CheckOutProductAdapter itemsAdapter);

  @Nullable
  public CheckOutProductAdapter getItemsAdapter() {
    return mItemsAdapter;
  }

  public abstract void setOnDeliveryOptionClick(@Nullable Function0<Unit> onDeliveryOptionClick);

  @Nullable
  public Function0<Unit> getOnDeliveryOptionClick() {
    return mOnDeliveryOptionClick;
  }

  public abstract void setOnPaymentChannelClick(@Nullable Function0<Unit> onPaymentChannelClick);

  @Nullable
  public Function0<Unit> getOnPaymentChannelClick() {
    return mOnPaymentChannelClick;
  }

  public abstract void setOnPaymentChannel2Click(@Nullable Function0<Unit> onPaymentChannel2Click);

  @Nullable
  public Function0<Unit> getOnPaymentChannel2Click() {
    return mOnPaymentChannel2Click;
  }

  public abstract void setOnBackButtonClick(@Nullable Function0<Unit> onBackButtonClick);

  @Nullable
  public Function0<Unit> getOnBackButtonClick() {
    return mOnBackButtonClick;
  }

  public abstract void setOnAddressClick(@Nullable Function0<Unit> onAddressClick);

  @Nullable
  public Function0<Unit> getOnAddressClick() {
    return mOnAddressClick;
  }

  public abstract void setOnPlaceOrderClick(@Nullable Function0<Unit> onPlaceOrderClick);

  @Nullable
  public Function0<Unit> getOnPlaceOrderClick() {
    return mOnPlaceOrderClick;
  }

  public abstract void setOnCancelOrderClick(@Nullable Function0<Unit> onCancelOrderClick);

  @Nullable
  public Function0<Unit> getOnCancelOrderClick() {
    return mOnCancelOrderClick;
  }

  public abstract void setViewModel(@Nullable CheckOutViewModel viewModel);

  @Nullable
  public CheckOutViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentCheckoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component from DataBindingUtil, so callers need not supply one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentCheckoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only supplies layout parameters and the caller adds the view.
    return ViewDataBinding.<FragmentCheckoutBinding>inflateInternal(inflater, R.layout.fragment_checkout, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentCheckoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentCheckoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent means no parent layout parameters are applied and the view is not attached.
    return ViewDataBinding.<FragmentCheckoutBinding>inflateInternal(inflater, R.layout.fragment_checkout, null, false, component);
  }

  public static FragmentCheckoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentCheckoutBinding bind(@NonNull View view, @Nullable Object component) {
    // Wraps an already inflated view; the cast assumes the view came from fragment_checkout.
    return (FragmentCheckoutBinding)bind(component, view, R.layout.fragment_checkout);
  }
}
