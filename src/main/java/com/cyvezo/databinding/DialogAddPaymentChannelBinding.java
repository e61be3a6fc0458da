/*
 * Gives typed access to the dialog_add_payment_channel layout: two views with ids, the
 * paymentChannelContainer FrameLayout and the tvToolbarTitle TextView, plus three bindable
 * variables (a handler, the dialog itself and a no-argument back callback). The getters return the
 * protected fields as they are. The setters are abstract, so the concrete subclass decides how a
 * new value is recorded and when the views are rebound. Instances come from the static inflate
 * overloads, which all reach ViewDataBinding.inflateInternal with this layout id, or from bind on
 * views already inflated from the layout.
 */
package com.cyvezo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.cyvezo.R;
import com.cyvezo.ui.screen.store.ui.dialog.AddPaymentChannelDialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public abstract class DialogAddPaymentChannelBinding extends ViewDataBinding {
  /**
   * Views with ids in the layout, handed in by the constructor and fixed for the binding's
   * lifetime.
   */
  @NonNull
  public final FrameLayout paymentChannelContainer;

  @NonNull
  public final TextView tvToolbarTitle;

  /**
   * Protected so that the subclass setters can write them; each holds null until its setter runs.
   */
  @Bindable
  protected AddPaymentChannelDialog.AddPaymentChannelDialogHandler mHandler;

  @Bindable
  protected AddPaymentChannelDialog mDialog;

  /**
   * A Kotlin function taking no arguments and returning Unit; Java code runs it through invoke().
   */
  @Bindable
  protected Function0<Unit> mOnBackButtonClicked;

  /**
   * The two views arrive already found and cast, in the order container then title.
   */
  protected DialogAddPaymentChannelBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout paymentChannelContainer, TextView tvToolbarTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.paymentChannelContainer = paymentChannelContainer;
    this.tvToolbarTitle = tvToolbarTitle;
  }

  /**
   * Abstract: storing the value and scheduling the rebind are left to the concrete subclass.
   */
  public abstract void setHandler(@Nullable AddPaymentChannelDialog.AddPaymentChannelDialogHandler handler);

  /**
   * Returns whatever was last stored, or null if no handler has been set.
   */
  @Nullable
  public AddPaymentChannelDialog.AddPaymentChannelDialogHandler getHandler() {
    return mHandler;
  }

  public abstract void setDialog(@Nullable AddPaymentChannelDialog dialog);

  @Nullable
  public AddPaymentChannelDialog getDialog() {
    return mDialog;
  }

  /**
   * The capitalised parameter still maps to mOnBackButtonClicked; getOnBackButtonClicked reads it
   * back.
   */
  public abstract void setOnBackButtonClicked(@Nullable Function0<Unit> OnBackButtonClicked);

  @Nullable
  public Function0<Unit> getOnBackButtonClicked() {
    return mOnBackButtonClicked;
  }

  /**
   * Short form that forwards to the four-argument overload with the default binding component.
   */
  @NonNull
  public static DialogAddPaymentChannelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static DialogAddPaymentChannelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates R.layout.dialog_add_payment_channel under root, attaching the result only when
    // attachToRoot is true.
    return ViewDataBinding.<DialogAddPaymentChannelBinding>inflateInternal(inflater, R.layout.dialog_add_payment_channel, root, attachToRoot, component);
  }

  /**
   * Equivalent to inflating with a null root and attachToRoot false.
   */
  @NonNull
  public static DialogAddPaymentChannelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static DialogAddPaymentChannelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the returned dialog view is detached and the caller places it.
    return ViewDataBinding.<DialogAddPaymentChannelBinding>inflateInternal(inflater, R.layout.dialog_add_payment_channel, null, false, component);
  }

  /**
   * Wraps views already inflated from dialog_add_payment_channel instead of inflating new ones.
   */
  public static DialogAddPaymentChannelBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static DialogAddPaymentChannelBinding bind(@NonNull View view, @Nullable Object component) {
    return (DialogAddPaymentChannelBinding)bind(component, view, R.layout.dialog_add_payment_channel);
  }
}
