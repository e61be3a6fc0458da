/*
 * Gives typed access to the order screen layout: a TabLayout and a ViewPager2 are exposed as final
 * fields, and one bindable no-argument back-button handler is kept with a getter and an abstract
 * setter. The static inflate and bind methods create an instance for R.layout.fragment_order.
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
import androidx.viewpager2.widget.ViewPager2;

import com.cyvezo.R;
import com.google.android.material.tabs.TabLayout;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public abstract class FragmentOrderBinding extends ViewDataBinding {
  /**
   * Neither this tab strip nor the pager below is tied to a bindable value in this class; both are
   * fixed references set in the constructor.
   */
  @NonNull
  public final TabLayout tabOrderStatus;

  @NonNull
  public final ViewPager2 vpOrderStatus;

  /**
   * Null until a subclass setter stores it; getOnBackButtonClick returns the last stored handler.
   */
  @Bindable
  protected Function0<Unit> mOnBackButtonClick;

  protected FragmentOrderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TabLayout tabOrderStatus, ViewPager2 vpOrderStatus) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tabOrderStatus = tabOrderStatus;
    this.vpOrderStatus = vpOrderStatus;
  }

  /**
   * Abstract so the subclass can mark the handler dirty and schedule a rebind along with storing
   * it.
   */
  public abstract void setOnBackButtonClick(@Nullable Function0<Unit> onBackButtonClick);

  @Nullable
  public Function0<Unit> getOnBackButtonClick() {
    return mOnBackButtonClick;
  }

  @NonNull
  public static FragmentOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component from DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentOrderBinding>inflateInternal(inflater, R.layout.fragment_order, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentOrderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent means no parent layout parameters are applied and the view is not attached.
    return ViewDataBinding.<FragmentOrderBinding>inflateInternal(inflater, R.layout.fragment_order, null, false, component);
  }

  public static FragmentOrderBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentOrderBinding bind(@NonNull View view, @Nullable Object component) {
    // Wraps an already inflated view; the cast assumes the view came from fragment_order.
    return (FragmentOrderBinding)bind(component, view, R.layout.fragment_order);
  }
}
