/*
 * Declares the typed binding for the order row layout: a reference to its action button plus five
 * bindable variables, namely the click callback, button label, store image id, product adapter and
 * the order itself. Each getter returns its stored field. Each setter is abstract, so storing a
 * value and scheduling a rebind is left to a concrete subclass. The static inflate and bind
 * overloads all end in ViewDataBinding calls keyed by R.layout.viewholder_order_item, and they use
 * the default binding component unless one is passed in.
 */
package com.cyvezo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.cyvezo.R;
import com.cyvezo.ui.screen.store.adapter.OrderProductAdapter;
import com.cyvezo.ui.screen.store.model.OrderItem;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Base binding for viewholder_order_item: one order with its store, status, products, total and
 * an action button whose label and click callback are variables.
 */
public abstract class ViewholderOrderItemBinding extends ViewDataBinding {
  /**
   * Final and assigned once in the constructor, so the same Button instance is returned for the
   * whole life of this binding.
   */
  @NonNull
  public final Button btnAction;

  /**
   * A Kotlin callback that takes the OrderItem being acted on; its Unit result carries nothing
   * back.
   */
  @Bindable
  protected Function1<OrderItem, Unit> mOnOrderActionClick;

  @Bindable
  protected String mButtonLabel;

  @Bindable
  protected Integer mStoreImage;

  @Bindable
  protected OrderProductAdapter mItemsAdapter;

  @Bindable
  protected OrderItem mData;

  /**
   * _localFieldCount goes to the superclass unchanged, while btnAction is only stored here, so the
   * caller must already have found the view.
   */
  protected ViewholderOrderItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnAction) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnAction = btnAction;
  }

  /**
   * Abstract, so any dirty marking or rebind on assignment happens in the subclass; the field
   * above only backs getOnOrderActionClick.
   */
  public abstract void setOnOrderActionClick(@Nullable Function1<OrderItem, Unit> onOrderActionClick);

  @Nullable
  public Function1<OrderItem, Unit> getOnOrderActionClick() {
    return mOnOrderActionClick;
  }

  public abstract void setButtonLabel(@Nullable String buttonLabel);

  @Nullable
  public String getButtonLabel() {
    return mButtonLabel;
  }

  public abstract void setStoreImage(@Nullable Integer storeImage);

  @Nullable
  public Integer getStoreImage() {
    return mStoreImage;
  }

  public abstract void setItemsAdapter(@Nullable OrderProductAdapter itemsAdapter);

  @Nullable
  public OrderProductAdapter getItemsAdapter() {
    return mItemsAdapter;
  }

  public abstract void setData(@Nullable OrderItem data);

  @Nullable
  public OrderItem getData() {
    return mData;
  }

  /**
   * root may be null, and then the inflater has no parent from which to take layout params; the
   * view is attached to root only when attachToRoot is true.
   */
  @NonNull
  public static ViewholderOrderItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static ViewholderOrderItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ViewholderOrderItemBinding>inflateInternal(inflater, R.layout.viewholder_order_item, root, attachToRoot, component);
  }

  /**
   * Always inflates without a parent and never attaches, because the delegate passes null and
   * false.
   */
  @NonNull
  public static ViewholderOrderItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static ViewholderOrderItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ViewholderOrderItemBinding>inflateInternal(inflater, R.layout.viewholder_order_item, null, false, component);
  }

  public static ViewholderOrderItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static ViewholderOrderItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast succeeds only if the binding found for this view under the order item layout id is
    // a ViewholderOrderItemBinding.
    return (ViewholderOrderItemBinding)bind(component, view, R.layout.viewholder_order_item);
  }
}
