/*
 * Gives typed access to the add-card form layout. The four views that have ids are exposed as
 * final fields. Three bindable values, a card view model and two no-argument click handlers, sit
 * in protected fields that are read through getters. The static inflate and bind methods hand
 * R.layout.fragment_add_card to the data binding library to get an instance. A concrete subclass
 * implements the abstract setters and pushes the values into the views.
 */
package com.cyvezo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.cyvezo.R;
import com.cyvezo.ui.screen.store.ui.view.FormattedNumberEditText;
import com.cyvezo.ui.screen.store.viewmodel.CardViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public abstract class FragmentAddCardBinding extends ViewDataBinding {
  @NonNull
  public final TextView btnCVVHelp;

  @NonNull
  public final FormattedNumberEditText fneCardNumber;

  @NonNull
  public final FormattedNumberEditText fneCvv;

  @NonNull
  public final FormattedNumberEditText fneExpired;

  /**
   * Null until a subclass setter stores a view model; getViewModel returns whatever was stored
   * last.
   */
  @Bindable
  protected CardViewModel mViewModel;

  /**
   * A Kotlin no-argument function, so a click can be forwarded without passing the view; when it
   * is null, FragmentAddCardBindingImpl skips the call.
   */
  @Bindable
  protected Function0<Unit> mOnConfirmButtonClicked;

  @Bindable
  protected Function0<Unit> mOnCvvHelpClicked;

  /**
   * _localFieldCount tells the base class how many observable values the subclass may watch; the
   * view references are assigned once here and never change.
   */
  protected FragmentAddCardBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView btnCVVHelp, FormattedNumberEditText fneCardNumber, FormattedNumberEditText fneCvv,
      FormattedNumberEditText fneExpired) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnCVVHelp = btnCVVHelp;
    this.fneCardNumber = fneCardNumber;
    this.fneCvv = fneCvv;
    this.fneExpired = fneExpired;
  }

  /**
   * Abstract because storing the value must also mark it dirty and schedule a rebind, which only
   * the subclass knows how to do.
   */
  public abstract void setViewModel(@Nullable CardViewModel viewModel);

  @Nullable
  public CardViewModel getViewModel() {
    return mViewModel;
  }

  public abstract void setOnConfirmButtonClicked(@Nullable Function0<Unit> onConfirmButtonClicked);

  @Nullable
  public Function0<Unit> getOnConfirmButtonClicked() {
    return mOnConfirmButtonClicked;
  }

  public abstract void setOnCvvHelpClicked(@Nullable Function0<Unit> onCvvHelpClicked);

  @Nullable
  public Function0<Unit> getOnCvvHelpClicked() {
    return mOnCvvHelpClicked;
  }

  @NonNull
  public static FragmentAddCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes the default component from DataBindingUtil, which is null unless one was set there.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentAddCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only supplies layout parameters and the caller must add the
    // returned root view itself.
    return ViewDataBinding.<FragmentAddCardBinding>inflateInternal(inflater, R.layout.fragment_add_card, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentAddCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentAddCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent means the root view gets no layout parameters from a parent and is not
    // attached anywhere.
    return ViewDataBinding.<FragmentAddCardBinding>inflateInternal(inflater, R.layout.fragment_add_card, null, false, component);
  }

  public static FragmentAddCardBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentAddCardBinding bind(@NonNull View view, @Nullable Object component) {
    // Wraps an already inflated view instead of inflating a new one; the cast assumes the view
    // came from fragment_add_card.
    return (FragmentAddCardBinding)bind(component, view, R.layout.fragment_add_card);
  }
}
