/*
 * Declares the typed binding for the fragment_temp_address layout, with @Bindable handler and view
 * model slots for a subclass to bind and static factories that inflate or attach to that layout.
 * It exposes no public view fields, so callers work through the two binding variables. Overloads
 * without a component fetch DataBindingUtil's default component. They delegate to deprecated
 * overloads that call inflateInternal or bind with R.layout.fragment_temp_address.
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
import com.cyvezo.ui.screen.store.ui.TempAddressFragment;
import com.cyvezo.ui.screen.store.viewmodel.TempManualAddressViewModel;

public abstract class FragmentTempAddressBinding extends ViewDataBinding {
  @Bindable
  protected TempAddressFragment.TempAddressHandler mHandler;

  @Bindable
  protected TempManualAddressViewModel mViewModel;

  /**
   * Passes no views upward; it only reserves the count of observable slots, and the subclass keeps
   * its own view references.
   */
  protected FragmentTempAddressBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setHandler(@Nullable TempAddressFragment.TempAddressHandler handler);

  @Nullable
  public TempAddressFragment.TempAddressHandler getHandler() {
    return mHandler;
  }

  public abstract void setViewModel(@Nullable TempManualAddressViewModel viewModel);

  @Nullable
  public TempManualAddressViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentTempAddressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentTempAddressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot decides whether the inflated view is also added to root or only takes root's
    // layout parameters.
    return ViewDataBinding.<FragmentTempAddressBinding>inflateInternal(inflater, R.layout.fragment_temp_address, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentTempAddressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentTempAddressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentTempAddressBinding>inflateInternal(inflater, R.layout.fragment_temp_address, null, false, component);
  }

  public static FragmentTempAddressBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentTempAddressBinding bind(@NonNull View view, @Nullable Object component) {
    // Narrows the general binding returned by the base bind call to this layout's type.
    return (FragmentTempAddressBinding)bind(component, view, R.layout.fragment_temp_address);
  }
}
