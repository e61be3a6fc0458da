/*
 * Declares the binding type for the fragment_temp_recipient layout. It holds three views from that
 * layout and two bindable variables, a TempRecipientHandler and a TempManualAddressViewModel,
 * whose setters subclasses must supply. The static inflate and bind methods create or attach a
 * binding for that layout, using the default component when none is passed.
 */
package com.cyvezo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.cyvezo.R;
import com.cyvezo.ui.screen.store.ui.TempRecipientFragment;
import com.cyvezo.ui.screen.store.ui.view.PhoneInputView;
import com.cyvezo.ui.screen.store.viewmodel.TempManualAddressViewModel;

public abstract class FragmentTempRecipientBinding extends ViewDataBinding {
  @NonNull
  public final EditText edtRecipientName;

  @NonNull
  public final TextView tvProvinceLabel;

  @NonNull
  public final PhoneInputView viewPhoneInput;

  @Bindable
  protected TempRecipientFragment.TempRecipientHandler mHandler;

  @Bindable
  protected TempManualAddressViewModel mViewModel;

  protected FragmentTempRecipientBinding(Object _bindingComponent, View _root, int _localFieldCount,
      EditText edtRecipientName, TextView tvProvinceLabel, PhoneInputView viewPhoneInput) {
    // _localFieldCount tells the parent how many observable slots a subclass uses. The three views
    // are stored as passed in, with no null check.
    super(_bindingComponent, _root, _localFieldCount);
    this.edtRecipientName = edtRecipientName;
    this.tvProvinceLabel = tvProvinceLabel;
    this.viewPhoneInput = viewPhoneInput;
  }

  public abstract void setHandler(@Nullable TempRecipientFragment.TempRecipientHandler handler);

  @Nullable
  public TempRecipientFragment.TempRecipientHandler getHandler() {
    // Returns whatever the subclass setter stored, or null before any handler is set.
    return mHandler;
  }

  public abstract void setViewModel(@Nullable TempManualAddressViewModel viewModel);

  @Nullable
  public TempManualAddressViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentTempRecipientBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component held by DataBindingUtil, which may be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentTempRecipientBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates fragment_temp_recipient under root and adds it to root only when attachToRoot is
    // true.
    return ViewDataBinding.<FragmentTempRecipientBinding>inflateInternal(inflater, R.layout.fragment_temp_recipient, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentTempRecipientBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentTempRecipientBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and no attach, so the caller must add the returned root view to a hierarchy
    // itself.
    return ViewDataBinding.<FragmentTempRecipientBinding>inflateInternal(inflater, R.layout.fragment_temp_recipient, null, false, component);
  }

  @NonNull
  public static FragmentTempRecipientBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentTempRecipientBinding bind(@NonNull View view, @Nullable Object component) {
    // The view passed in must be the root of a fragment_temp_recipient layout for the binding and
    // the cast to apply.
    return (FragmentTempRecipientBinding)bind(component, view, R.layout.fragment_temp_recipient);
  }
}
