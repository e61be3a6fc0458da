/*
 * Declares the typed binding for the fragment_success_order layout. It holds two public view
 * references, handler and view model slots marked @Bindable, and static factories that inflate or
 * attach to that layout. The overloads without a component argument fetch DataBindingUtil's
 * default component and pass it to the deprecated overloads. Those overloads call
 * ViewDataBinding.inflateInternal or bind with R.layout.fragment_success_order. The setters are
 * abstract, so a concrete subclass decides how a new handler or view model marks views for
 * rebinding, while the getters only return the protected fields.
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
import com.cyvezo.ui.screen.store.ui.SuccessOrderFragment;
import com.cyvezo.ui.screen.store.viewmodel.SuccessOrderViewModel;
import com.cyvezo.ui.view.StepProgressView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public abstract class FragmentSuccessOrderBinding extends ViewDataBinding {
  @NonNull
  public final FloatingActionButton fabCallManager;

  @NonNull
  public final StepProgressView spvDeliveryStatus;

  @Bindable
  protected SuccessOrderFragment.SuccessOrderHandler mHandler;

  @Bindable
  protected SuccessOrderViewModel mViewModel;

  /**
   * Receives the two views that a subclass has already picked out of its mapped view array.
   * _localFieldCount tells the base class how many observable slots to reserve for later
   * registrations.
   */
  protected FragmentSuccessOrderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FloatingActionButton fabCallManager, StepProgressView spvDeliveryStatus) {
    super(_bindingComponent, _root, _localFieldCount);
    this.fabCallManager = fabCallManager;
    this.spvDeliveryStatus = spvDeliveryStatus;
  }

  public abstract void setHandler(@Nullable SuccessOrderFragment.SuccessOrderHandler handler);

  @Nullable
  public SuccessOrderFragment.SuccessOrderHandler getHandler() {
    // Null until setHandler runs, and null again if setHandler is called with null.
    return mHandler;
  }

  public abstract void setViewModel(@Nullable SuccessOrderViewModel viewModel);

  @Nullable
  public SuccessOrderViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentSuccessOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSuccessOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only supplies layout parameters for the inflated view; with
    // true, the view is also added to root.
    return ViewDataBinding.<FragmentSuccessOrderBinding>inflateInternal(inflater, R.layout.fragment_success_order, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentSuccessOrderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSuccessOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes no parent and no attach, so the returned root view carries no container layout
    // parameters.
    return ViewDataBinding.<FragmentSuccessOrderBinding>inflateInternal(inflater, R.layout.fragment_success_order, null, false, component);
  }

  public static FragmentSuccessOrderBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentSuccessOrderBinding bind(@NonNull View view, @Nullable Object component) {
    // The base bind call returns the general binding type, so the result is cast here.
    return (FragmentSuccessOrderBinding)bind(component, view, R.layout.fragment_success_order);
  }
}
