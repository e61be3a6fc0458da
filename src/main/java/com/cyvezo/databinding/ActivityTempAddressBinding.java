/*
 * Gives typed access to the activity_temp_address layout and exposes its addressContainer
 * FrameLayout. Every inflate overload ends in ViewDataBinding.inflateInternal with that layout id.
 * The overloads without a component argument supply DataBindingUtil.getDefaultComponent(). bind
 * wraps views already inflated from the layout instead of inflating new ones. Being abstract, the
 * class is instantiated through the data binding library.
 */
package com.cyvezo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.cyvezo.R;

public abstract class ActivityTempAddressBinding extends ViewDataBinding {
  /**
   * Final, assigned once from the constructor argument, and annotated non-null for callers.
   */
  @NonNull
  public final FrameLayout addressContainer;

  /**
   * Passes the first three arguments up to ViewDataBinding and keeps only the container view here.
   */
  protected ActivityTempAddressBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout addressContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.addressContainer = addressContainer;
  }

  /**
   * Short form that forwards to the four-argument overload with the default binding component.
   */
  @NonNull
  public static ActivityTempAddressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static ActivityTempAddressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates R.layout.activity_temp_address under root, attaching the result only when
    // attachToRoot is true.
    return ViewDataBinding.<ActivityTempAddressBinding>inflateInternal(inflater, R.layout.activity_temp_address, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityTempAddressBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with a null root and attachToRoot false, using the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static ActivityTempAddressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the returned root is detached and gets no parent layout parameters.
    return ViewDataBinding.<ActivityTempAddressBinding>inflateInternal(inflater, R.layout.activity_temp_address, null, false, component);
  }

  /**
   * Reuses existing views from activity_temp_address; the default component is filled in for the
   * caller.
   */
  public static ActivityTempAddressBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static ActivityTempAddressBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityTempAddressBinding)bind(component, view, R.layout.activity_temp_address);
  }
}
