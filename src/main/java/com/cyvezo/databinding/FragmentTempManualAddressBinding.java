/*
 * Defines the typed binding for the fragment_temp_manual_address layout, giving direct references
 * to eleven of its views, from the confirm button and address field to the labelled text views and
 * error hint. It stores a handler and view model as bindable variables whose setters are left
 * abstract for a subclass, while the getters return the stored values unchanged. The static
 * inflate and bind methods all reach the same layout id, either by inflating it or by wrapping an
 * existing view.
 */
package com.cyvezo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.cyvezo.R;
import com.cyvezo.ui.screen.store.ui.TempManualAddressFragment;
import com.cyvezo.ui.screen.store.viewmodel.TempManualAddressViewModel;

public abstract class FragmentTempManualAddressBinding extends ViewDataBinding {
  /**
   * Each view field is declared non-null and is set once in the constructor from the argument of
   * the same name.
   */
  @NonNull
  public final Button btnConfirm;

  @NonNull
  public final EditText edtAddress;

  @NonNull
  public final ImageView ivProvince;

  @NonNull
  public final TextView tvAddressErrorHint;

  @NonNull
  public final TextView tvAddressLabel;

  @NonNull
  public final TextView tvDistrict;

  @NonNull
  public final TextView tvDistrictLabel;

  @NonNull
  public final TextView tvPostalCode;

  @NonNull
  public final TextView tvPostalCodeLabel;

  @NonNull
  public final TextView tvProvince;

  @NonNull
  public final TextView tvProvinceLabel;

  /**
   * Null until the subclass setter stores a handler; getHandler returns this field as it stands.
   */
  @Bindable
  protected TempManualAddressFragment.TempManualAddressHandler mHandler;

  @Bindable
  protected TempManualAddressViewModel mViewModel;

  protected FragmentTempManualAddressBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Button btnConfirm, EditText edtAddress, ImageView ivProvince,
      TextView tvAddressErrorHint, TextView tvAddressLabel, TextView tvDistrict,
      TextView tvDistrictLabel, TextView tvPostalCode, TextView tvPostalCodeLabel,
      TextView tvProvince, TextView tvProvinceLabel) {
    // Passes the subclass's count of observed fields to the base class before any view reference
    // is stored.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnConfirm = btnConfirm;
    this.edtAddress = edtAddress;
    this.ivProvince = ivProvince;
    this.tvAddressErrorHint = tvAddressErrorHint;
    this.tvAddressLabel = tvAddressLabel;
    this.tvDistrict = tvDistrict;
    this.tvDistrictLabel = tvDistrictLabel;
    this.tvPostalCode = tvPostalCode;
    this.tvPostalCodeLabel = tvPostalCodeLabel;
    this.tvProvince = tvProvince;
    this.tvProvinceLabel = tvProvinceLabel;
  }

  public abstract void setHandler(@Nullable TempManualAddressFragment.TempManualAddressHandler handler);

  @Nullable
  public TempManualAddressFragment.TempManualAddressHandler getHandler() {
    return mHandler;
  }

  public abstract void setViewModel(@Nullable TempManualAddressViewModel viewModel);

  @Nullable
  public TempManualAddressViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentTempManualAddressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Fills in the default binding component; root and attachToRoot behave as with
    // LayoutInflater.inflate.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentTempManualAddressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentTempManualAddressBinding>inflateInternal(inflater, R.layout.fragment_temp_manual_address, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentTempManualAddressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentTempManualAddressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with a null parent and attachToRoot false, so the returned root is not added to any
    // view group.
    return ViewDataBinding.<FragmentTempManualAddressBinding>inflateInternal(inflater, R.layout.fragment_temp_manual_address, null, false, component);
  }

  public static FragmentTempManualAddressBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentTempManualAddressBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Expects a view inflated from this same layout, since the lookup uses its layout id before
    // the cast.
    return (FragmentTempManualAddressBinding)bind(component, view, R.layout.fragment_temp_manual_address);
  }
}
