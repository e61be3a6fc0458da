/*
 * Declares the typed binding for the edittext_formatted_number layout. It exposes four views as
 * fields, an outer FrameLayout, two LinearLayouts and a label TextView, and one bindable
 * LiveData<Boolean> validity flag. The subclass observes that flag to recolor the label. The
 * static inflate and bind overloads create a binding for this layout or attach one to an existing
 * view.
 */
package com.cyvezo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.MutableLiveData;

import com.cyvezo.R;

public abstract class EdittextFormattedNumberBinding extends ViewDataBinding {
  /**
   * The layout's root view, passed in from binding slot 0.
   */
  @NonNull
  public final FrameLayout formattedEdittextContainer;

  @NonNull
  public final LinearLayout formattedEdittextSubcontainer;

  /**
   * Passed in from binding slot 3; this binding never sets or reads anything on it.
   */
  @NonNull
  public final LinearLayout holder;

  /**
   * Its text color is the only view property the subclass updates.
   */
  @NonNull
  public final TextView tvLabel;

  /**
   * A null LiveData or a null value counts as false, which selects R.color.persimmon for the
   * label.
   */
  @Bindable
  protected MutableLiveData<Boolean> mIsValid;

  /**
   * The view fields are final and assigned once here, so they keep referring to the views found
   * when the binding was created.
   */
  protected EdittextFormattedNumberBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout formattedEdittextContainer, LinearLayout formattedEdittextSubcontainer,
      LinearLayout holder, TextView tvLabel) {
    super(_bindingComponent, _root, _localFieldCount);
    this.formattedEdittextContainer = formattedEdittextContainer;
    this.formattedEdittextSubcontainer = formattedEdittextSubcontainer;
    this.holder = holder;
    this.tvLabel = tvLabel;
  }

  @Nullable
  public MutableLiveData<Boolean> getIsValid() {
    return mIsValid;
  }

  public abstract void setIsValid(@Nullable MutableLiveData<Boolean> isValid);

  @NonNull
  public static EdittextFormattedNumberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static EdittextFormattedNumberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<EdittextFormattedNumberBinding>inflateInternal(inflater, R.layout.edittext_formatted_number, root, attachToRoot, component);
  }

  @NonNull
  public static EdittextFormattedNumberBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static EdittextFormattedNumberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the returned view is unattached.
    return ViewDataBinding.<EdittextFormattedNumberBinding>inflateInternal(inflater, R.layout.edittext_formatted_number, null, false, component);
  }

  public static EdittextFormattedNumberBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static EdittextFormattedNumberBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (EdittextFormattedNumberBinding)bind(component, view, R.layout.edittext_formatted_number);
  }
}
