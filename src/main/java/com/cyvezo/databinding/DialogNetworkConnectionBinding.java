/*
 * Declares the typed binding for the dialog_network_connection layout, with two bindable
 * variables: a click handler and the dialog instance. The subclass wires these variables to views;
 * the getters only return whatever setHandler and setDialog last stored. Callers inflate or bind
 * the layout first, then set the variables before the user can tap anything.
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
import com.cyvezo.ui.screen.store.ui.dialog.NetworkConnectionDialog;

public abstract class DialogNetworkConnectionBinding extends ViewDataBinding {
  /**
   * Target of both click callbacks; while it is null, taps on the two clickable views are ignored.
   */
  @Bindable
  protected NetworkConnectionDialog.NetworkConnectionHandler mHandler;

  /**
   * Handed as the only argument to each handler call; a null value is passed through to the
   * handler as is.
   */
  @Bindable
  protected NetworkConnectionDialog mDialog;

  protected DialogNetworkConnectionBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setHandler(@Nullable NetworkConnectionDialog.NetworkConnectionHandler handler);

  public abstract void setDialog(@Nullable NetworkConnectionDialog dialog);

  @Nullable
  public NetworkConnectionDialog.NetworkConnectionHandler getHandler() {
    return mHandler;
  }

  @Nullable
  public NetworkConnectionDialog getDialog() {
    return mDialog;
  }

  @NonNull
  public static DialogNetworkConnectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component; the inflated layout joins root only when attachToRoot is
    // true.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogNetworkConnectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogNetworkConnectionBinding>inflateInternal(inflater, R.layout.dialog_network_connection, root, attachToRoot, component);
  }

  @NonNull
  public static DialogNetworkConnectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogNetworkConnectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the returned view is unattached and gets no layout params from a
    // container.
    return ViewDataBinding.<DialogNetworkConnectionBinding>inflateInternal(inflater, R.layout.dialog_network_connection, null, false, component);
  }

  public static DialogNetworkConnectionBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogNetworkConnectionBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Attaches a binding to a view already inflated from this layout instead of inflating a new
    // one.
    return (DialogNetworkConnectionBinding)bind(component, view, R.layout.dialog_network_connection);
  }
}
