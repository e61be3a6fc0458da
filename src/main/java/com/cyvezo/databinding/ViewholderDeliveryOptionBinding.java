/*
 * Declares the typed binding for a delivery option row: two @Bindable variables in protected
 * fields, abstract setters for a subclass, plain getters, and static factories for
 * R.layout.viewholder_delivery_option. The overloads without a component pass DataBindingUtil's
 * default component to their Object-typed twins. Those twins call ViewDataBinding to inflate or
 * bind and cast the result.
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
import com.cyvezo.ui.screen.store.model.DeliveryOption;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Base binding for viewholder_delivery_option. A click on the row passes the option's name to
 * onDeliveryOptionSelected.
 */
public abstract class ViewholderDeliveryOptionBinding extends ViewDataBinding {
  /**
   * The getter only reads this field. Changes inside the option reach the views only through
   * whatever the subclass observes.
   */
  @Bindable
  protected DeliveryOption mDelivery;

  /**
   * Takes a String and returns Unit. getOnDeliveryOptionSelected returns the last value stored,
   * including null.
   */
  @Bindable
  protected Function1<String, Unit> mOnDeliveryOptionSelected;

  /**
   * The layout exposes no view fields, so the constructor only forwards the component, the root
   * and the count of observed fields.
   */
  protected ViewholderDeliveryOptionBinding(Object _bindingComponent, View _root,
      int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  /**
   * Abstract, so storing the value and scheduling any rebind are up to the subclass.
   */
  public abstract void setDelivery(@Nullable DeliveryOption delivery);

  @Nullable
  public DeliveryOption getDelivery() {
    return mDelivery;
  }

  public abstract void setOnDeliveryOptionSelected(@Nullable Function1<String, Unit> onDeliveryOptionSelected);

  @Nullable
  public Function1<String, Unit> getOnDeliveryOptionSelected() {
    return mOnDeliveryOptionSelected;
  }

  /**
   * attachToRoot true adds the inflated row to root at once. The default component comes from
   * DataBindingUtil.
   */
  @NonNull
  public static ViewholderDeliveryOptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static ViewholderDeliveryOptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ViewholderDeliveryOptionBinding>inflateInternal(inflater, R.layout.viewholder_delivery_option, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and detached, so no parent's layout params apply to the row's root.
   */
  @NonNull
  public static ViewholderDeliveryOptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static ViewholderDeliveryOptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ViewholderDeliveryOptionBinding>inflateInternal(inflater, R.layout.viewholder_delivery_option, null, false, component);
  }

  /**
   * Works on a view already inflated from viewholder_delivery_option. The layout id picks the
   * binding class.
   */
  public static ViewholderDeliveryOptionBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static ViewholderDeliveryOptionBinding bind(@NonNull View view, @Nullable Object component) {
    return (ViewholderDeliveryOptionBinding)bind(component, view, R.layout.viewholder_delivery_option);
  }
}
