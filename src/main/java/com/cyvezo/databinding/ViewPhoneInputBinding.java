/*
 * Declares the binding for the phone input layout. It holds the number EditText and the
 * country-code TextView as public fields, four bindable variables (a text watcher, a PhoneNumber
 * LiveData, a Boolean error LiveData and a no-argument action), and static factories that inflate
 * or bind R.layout.view_phone_input. The setters are abstract; ViewPhoneInputBindingImpl
 * implements them and pushes the values into the views. Each getter returns the last stored value,
 * or null before any set.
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
import androidx.lifecycle.MutableLiveData;

import com.cyvezo.R;
import com.cyvezo.ui.screen.store.adapter.binding.OnTextChanged;
import com.cyvezo.ui.screen.store.model.PhoneNumber;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public abstract class ViewPhoneInputBinding extends ViewDataBinding {
  @NonNull
  public final EditText edtPhoneNumber;

  @NonNull
  public final TextView tvCountryCode;

  @Bindable
  protected OnTextChanged mTextWatcher;

  @Bindable
  protected MutableLiveData<PhoneNumber> mData;

  @Bindable
  protected MutableLiveData<Boolean> mIsError;

  @Bindable
  protected Function0<Unit> mOnCountryCodeClickedAction;

  /**
   * _localFieldCount goes straight to ViewDataBinding. The two views come from the subclass's
   * layout mapping and are kept for direct access.
   */
  protected ViewPhoneInputBinding(Object _bindingComponent, View _root, int _localFieldCount,
      EditText edtPhoneNumber, TextView tvCountryCode) {
    super(_bindingComponent, _root, _localFieldCount);
    this.edtPhoneNumber = edtPhoneNumber;
    this.tvCountryCode = tvCountryCode;
  }

  public abstract void setTextWatcher(@Nullable OnTextChanged textWatcher);

  /**
   * Returns the stored field with no side effects; a new watcher only takes effect through the
   * setter.
   */
  @Nullable
  public OnTextChanged getTextWatcher() {
    return mTextWatcher;
  }

  public abstract void setData(@Nullable MutableLiveData<PhoneNumber> data);

  @Nullable
  public MutableLiveData<PhoneNumber> getData() {
    return mData;
  }

  public abstract void setIsError(@Nullable MutableLiveData<Boolean> isError);

  @Nullable
  public MutableLiveData<Boolean> getIsError() {
    return mIsError;
  }

  public abstract void setOnCountryCodeClickedAction(@Nullable Function0<Unit> onCountryCodeClickedAction);

  @Nullable
  public Function0<Unit> getOnCountryCodeClickedAction() {
    return mOnCountryCodeClickedAction;
  }

  @NonNull
  public static ViewPhoneInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default binding component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewPhoneInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout under root, attaching it only when attachToRoot is true,
    // and returns the binding created for it.
    return ViewDataBinding.<ViewPhoneInputBinding>inflateInternal(inflater, R.layout.view_phone_input, root, attachToRoot, component);
  }

  @NonNull
  public static ViewPhoneInputBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with the default binding component and no parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewPhoneInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and attachToRoot false, the view is inflated on its own and no parent
    // layout params are applied.
    return ViewDataBinding.<ViewPhoneInputBinding>inflateInternal(inflater, R.layout.view_phone_input, null, false, component);
  }

  @NonNull
  public static ViewPhoneInputBinding bind(@NonNull View view) {
    // Delegates with the default binding component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewPhoneInputBinding bind(@NonNull View view, @Nullable Object component) {
    // Resolves the binding for a view already inflated from this layout id and casts it to this
    // type.
    return (ViewPhoneInputBinding) bind(component, view, R.layout.view_phone_input);
  }
}
