/*
 * Defines the typed binding for the fragment_temp_address_chooser layout. It exposes the pager
 * view, holds the handler and view model variables, and offers static factories that either
 * inflate that layout or attach to a view already inflated from it. How a set variable reaches the
 * views is left to a subclass through the abstract setters, while the getters only return the last
 * stored value.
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
import com.cyvezo.ui.screen.store.ui.TempAddressChooserFragment;
import com.cyvezo.ui.screen.store.viewmodel.TempManualAddressViewModel;

public abstract class FragmentTempAddressChooserBinding extends ViewDataBinding {
  /**
   * Set once by the constructor and declared non-null, so callers reach the pager without a view
   * lookup.
   */
  @NonNull
  public final ViewPager2 vpChooser;

  /**
   * Written by the subclass setter and returned as-is by getHandler, which gives null until a
   * handler is set.
   */
  @Bindable
  protected TempAddressChooserFragment.TempAddressChooserHandler mHandler;

  @Bindable
  protected TempManualAddressViewModel mViewModel;

  /**
   * _localFieldCount tells the base class how many observable fields the subclass will track.
   */
  protected FragmentTempAddressChooserBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ViewPager2 vpChooser) {
    super(_bindingComponent, _root, _localFieldCount);
    this.vpChooser = vpChooser;
  }

  public abstract void setHandler(@Nullable TempAddressChooserFragment.TempAddressChooserHandler handler);

  @Nullable
  public TempAddressChooserFragment.TempAddressChooserHandler getHandler() {
    return mHandler;
  }

  public abstract void setViewModel(@Nullable TempManualAddressViewModel viewModel);

  @Nullable
  public TempManualAddressViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentTempAddressChooserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies the default binding component, so the three- and four-argument forms inflate the
    // same layout.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentTempAddressChooserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentTempAddressChooserBinding>inflateInternal(inflater, R.layout.fragment_temp_address_chooser, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentTempAddressChooserBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the caller must add the returned root view
    // itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentTempAddressChooserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentTempAddressChooserBinding>inflateInternal(inflater, R.layout.fragment_temp_address_chooser, null, false, component);
  }

  public static FragmentTempAddressChooserBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentTempAddressChooserBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Expects a view inflated from this same layout, since the lookup uses its layout id before
    // the cast.
    return (FragmentTempAddressChooserBinding)bind(component, view, R.layout.fragment_temp_address_chooser);
  }
}
