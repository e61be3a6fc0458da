/*
 * Declares the binding for the checkout store row, with five bindable values: store data, the
 * selected delivery option and the total as MutableLiveData, a product adapter, and a no-argument
 * delivery-option click callback. Getters return the protected fields. Setters are abstract, so
 * ViewholderCheckoutStoreBindingImpl can record dirty bits and LiveData observation when a value
 * is assigned. The static inflate and bind overloads create a binding for
 * R.layout.viewholder_checkout_store, or attach one to an existing root. Overloads without a
 * component use DataBindingUtil's default component.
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
import com.cyvezo.ui.screen.store.adapter.CheckOutProductAdapter;
import com.cyvezo.ui.screen.store.model.CheckoutStore;
import com.cyvezo.ui.screen.store.model.DeliveryOption;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public abstract class ViewholderCheckoutStoreBinding extends ViewDataBinding {
  @Bindable
  protected MutableLiveData<CheckoutStore> mData;

  @Bindable
  protected MutableLiveData<DeliveryOption> mSelectedDeliveryOption;

  @Bindable
  protected CheckOutProductAdapter mAdapter;

  @Bindable
  protected MutableLiveData<String> mTotal;

  /**
   * Takes no argument, so a listener learns only that the delivery option row was clicked.
   */
  @Bindable
  protected Function0<Unit> mOnDeliveryOptionClick;

  /**
   * _localFieldCount is the number of observable slots. ViewholderCheckoutStoreBindingImpl passes
   * 3, one per LiveData value.
   */
  protected ViewholderCheckoutStoreBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setData(MutableLiveData<CheckoutStore> data);

  public MutableLiveData<CheckoutStore> getData() {
    return mData;
  }

  public abstract void setSelectedDeliveryOption(
      MutableLiveData<DeliveryOption> selectedDeliveryOption);

  public MutableLiveData<DeliveryOption> getSelectedDeliveryOption() {
    return mSelectedDeliveryOption;
  }

  public abstract void setAdapter(CheckOutProductAdapter adapter);

  public CheckOutProductAdapter getAdapter() {
    return mAdapter;
  }

  public abstract void setTotal(MutableLiveData<String> total);

  public MutableLiveData<String> getTotal() {
    return mTotal;
  }

  public abstract void setOnDeliveryOptionClick(Function0<Unit> onDeliveryOptionClick);

  public Function0<Unit> getOnDeliveryOptionClick() {
    return mOnDeliveryOptionClick;
  }

  @NonNull
  public static ViewholderCheckoutStoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewholderCheckoutStoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout under the given parent and returns the binding created
    // for its root.
    return ViewDataBinding.<ViewholderCheckoutStoreBinding>inflateInternal(inflater, R.layout.viewholder_checkout_store, root, attachToRoot, component);
  }

  @NonNull
  public static ViewholderCheckoutStoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewholderCheckoutStoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and no attach, LayoutInflater ignores the root's layout_ attributes until
    // the view is added somewhere.
    return ViewDataBinding.<ViewholderCheckoutStoreBinding>inflateInternal(inflater, R.layout.viewholder_checkout_store, null, false, component);
  }

  public static ViewholderCheckoutStoreBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ViewholderCheckoutStoreBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The view must be the root of viewholder_checkout_store, because the result is cast to this
    // binding type.
    return (ViewholderCheckoutStoreBinding)bind(component, view, R.layout.viewholder_checkout_store);
  }
}
