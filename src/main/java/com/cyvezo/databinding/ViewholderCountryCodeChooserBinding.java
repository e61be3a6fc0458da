/*
 * Declares the binding for a country code chooser row, with two bindable values: a CountryCode and
 * a click callback that receives a CountryCode and returns Unit. Getters return the protected
 * fields, while the abstract setters leave dirty tracking to the concrete binding. The static
 * inflate and bind overloads create the binding from R.layout.viewholder_country_code_chooser or
 * attach one to an existing root view. Overloads without a component use DataBindingUtil's default
 * component.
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
import com.cyvezo.data.pojo.CountryCode;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public abstract class ViewholderCountryCodeChooserBinding extends ViewDataBinding {
  @Bindable
  protected Function1<CountryCode, Unit> mOnItemClicked;

  @Bindable
  protected CountryCode mCountryCode;

  protected ViewholderCountryCodeChooserBinding(Object _bindingComponent, View _root,
      int _localFieldCount) {
    // _localFieldCount is passed unchanged to ViewDataBinding, which sizes its observable slots
    // from it.
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setOnItemClicked(Function1<CountryCode, Unit> onItemClicked);

  public Function1<CountryCode, Unit> getOnItemClicked() {
    return mOnItemClicked;
  }

  public abstract void setCountryCode(CountryCode countryCode);

  public CountryCode getCountryCode() {
    return mCountryCode;
  }

  @NonNull
  public static ViewholderCountryCodeChooserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewholderCountryCodeChooserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the chooser layout under root and returns the binding created for
    // its root view.
    return ViewDataBinding.<ViewholderCountryCodeChooserBinding>inflateInternal(inflater, R.layout.viewholder_country_code_chooser, root, attachToRoot, component);
  }

  @NonNull
  public static ViewholderCountryCodeChooserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewholderCountryCodeChooserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent, LayoutInflater ignores the root's layout_ attributes until the view is
    // added to a parent.
    return ViewDataBinding.<ViewholderCountryCodeChooserBinding>inflateInternal(inflater, R.layout.viewholder_country_code_chooser, null, false, component);
  }

  public static ViewholderCountryCodeChooserBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ViewholderCountryCodeChooserBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The view must be the root of the chooser layout, because the result is cast to this binding
    // type.
    return (ViewholderCountryCodeChooserBinding)bind(component, view, R.layout.viewholder_country_code_chooser);
  }
}
