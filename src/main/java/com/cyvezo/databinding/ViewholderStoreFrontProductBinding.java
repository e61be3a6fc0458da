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
import com.cyvezo.data.pojo.Product;

/**
 * Base binding for viewholder_store_front_product: one product card of a shop row, bound from the
 * data variable.
 */
public abstract class ViewholderStoreFrontProductBinding extends ViewDataBinding {
  @Bindable
  protected Product mData;

  protected ViewholderStoreFrontProductBinding(Object _bindingComponent, View _root,
      int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setData(@Nullable Product data);

  @Nullable
  public Product getData() {
    return mData;
  }

  @NonNull
  public static ViewholderStoreFrontProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static ViewholderStoreFrontProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ViewholderStoreFrontProductBinding>inflateInternal(inflater, R.layout.viewholder_store_front_product, root, attachToRoot, component);
  }

  @NonNull
  public static ViewholderStoreFrontProductBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static ViewholderStoreFrontProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ViewholderStoreFrontProductBinding>inflateInternal(inflater, R.layout.viewholder_store_front_product, null, false, component);
  }

  public static ViewholderStoreFrontProductBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static ViewholderStoreFrontProductBinding bind(@NonNull View view, @Nullable Object component) {
    return (ViewholderStoreFrontProductBinding)bind(component, view, R.layout.viewholder_store_front_product);
  }
}
