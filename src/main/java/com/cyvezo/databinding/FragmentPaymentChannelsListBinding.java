/*
 * Declares the binding type for the payment channel list layout, which exposes no view fields and
 * carries two bindable variables: an adapter and a checkout view model. The concrete subclass
 * implements both setters and feeds the adapter and the view model's channel list to the list
 * view. The static factories all route to ViewDataBinding.inflateInternal or bind with the
 * fragment_payment_channels_list layout, using the default DataBindingComponent when none is
 * passed.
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
import com.cyvezo.ui.screen.store.adapter.AvailablePaymentChannelsAdapter;
import com.cyvezo.ui.screen.store.viewmodel.CheckOutViewModel;

public abstract class FragmentPaymentChannelsListBinding extends ViewDataBinding {
  /**
   * Both fields stay null until their setters run; the getters return them as stored.
   */
  @Bindable
  protected AvailablePaymentChannelsAdapter mAdapter;

  @Bindable
  protected CheckOutViewModel mViewModel;

  protected FragmentPaymentChannelsListBinding(Object _bindingComponent, View _root,
      int _localFieldCount) {
    // No view references are passed up; the subclass keeps its own views and supplies the count of
    // observed fields.
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setAdapter(@Nullable AvailablePaymentChannelsAdapter adapter);

  @Nullable
  public AvailablePaymentChannelsAdapter getAdapter() {
    return mAdapter;
  }

  public abstract void setViewModel(@Nullable CheckOutViewModel viewModel);

  @Nullable
  public CheckOutViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentPaymentChannelsListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentPaymentChannelsListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The root is attached to root only when attachToRoot is true.
    return ViewDataBinding.<FragmentPaymentChannelsListBinding>inflateInternal(inflater, R.layout.fragment_payment_channels_list, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentPaymentChannelsListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentPaymentChannelsListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the caller must attach the returned root.
    return ViewDataBinding.<FragmentPaymentChannelsListBinding>inflateInternal(inflater, R.layout.fragment_payment_channels_list, null, false, component);
  }

  public static FragmentPaymentChannelsListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentPaymentChannelsListBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast assumes view came from fragment_payment_channels_list.
    return (FragmentPaymentChannelsListBinding)bind(component, view, R.layout.fragment_payment_channels_list);
  }
}
