/*
 * Gives typed access to the activity_checkout layout and exposes its contentContainer FrameLayout.
 * Every inflate overload ends in ViewDataBinding.inflateInternal with that layout id. The
 * overloads without a component argument fill in DataBindingUtil.getDefaultComponent(), so callers
 * normally use the short forms. bind wraps views already inflated from the same layout instead of
 * creating new ones. The class is abstract, and the concrete instance comes back from the data
 * binding library.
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

public abstract class ActivityCheckoutBinding extends ViewDataBinding {
  /**
   * Assigned once in the constructor and final, so it points at the same FrameLayout for the
   * binding's whole lifetime.
   */
  @NonNull
  public final FrameLayout contentContainer;

  /**
   * _localFieldCount goes straight to ViewDataBinding, which sizes its tracking of observed fields
   * with it.
   */
  protected ActivityCheckoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout contentContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.contentContainer = contentContainer;
  }

  /**
   * With attachToRoot false, root only supplies layout parameters and the returned root view is
   * not yet added to it.
   */
  @NonNull
  public static ActivityCheckoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static ActivityCheckoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root and attachToRoot reach the library unchanged; it inflates R.layout.activity_checkout
    // and returns the binding for the new root.
    return ViewDataBinding.<ActivityCheckoutBinding>inflateInternal(inflater, R.layout.activity_checkout, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityCheckoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static ActivityCheckoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null root with false means the view is created detached, with no parent layout parameters
    // applied.
    return ViewDataBinding.<ActivityCheckoutBinding>inflateInternal(inflater, R.layout.activity_checkout, null, false, component);
  }

  /**
   * Wraps an existing view hierarchy rather than inflating one; the activity_checkout id is what
   * the lookup is made against.
   */
  public static ActivityCheckoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static ActivityCheckoutBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityCheckoutBinding)bind(component, view, R.layout.activity_checkout);
  }
}
