/*
 * Declares the typed binding for the store screen: five view references filled by the constructor,
 * three @Bindable variables, abstract setters for a subclass, plain getters, and static factories.
 * Each inflate or bind overload without a component passes DataBindingUtil's default component to
 * its Object-typed twin. That twin hands R.layout.fragment_store to ViewDataBinding to inflate or
 * bind, and casts the result to this type.
 */
package com.cyvezo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.ConcatAdapter;

import com.cyvezo.R;
import com.cyvezo.ui.screen.store.viewmodel.StoreViewModel;
import com.cyvezo.ui.view.CartView;
import com.google.android.material.appbar.AppBarLayout;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Base binding for fragment_store: the collapsing address bar over the store list, with the
 * adapter, view model and refresh callback as variables.
 */
public abstract class FragmentStoreBinding extends ViewDataBinding {
  /**
   * The view fields are final and set once in the constructor, so they stay the same views for the
   * binding's whole life.
   */
  @NonNull
  public final AppBarLayout ablMain;

  @NonNull
  public final LinearLayout addressBar;

  @NonNull
  public final CartView includeCartLayout;

  @NonNull
  public final CoordinatorLayout rootLayout;

  @NonNull
  public final FrameLayout llMainContainer;

  /**
   * A no-argument callback returning Unit. getOnRefreshListener returns whatever was stored last,
   * including null.
   */
  @Bindable
  protected Function0<Unit> mOnRefreshListener;

  @Bindable
  protected ConcatAdapter mAdapter;

  @Bindable
  protected StoreViewModel mViewModel;

  /**
   * _localFieldCount is the number of observable fields the subclass watches, and it is passed
   * straight to ViewDataBinding.
   */
  protected FragmentStoreBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout ablMain, LinearLayout addressBar, CartView includeCartLayout,
      CoordinatorLayout rootLayout, FrameLayout llMainContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ablMain = ablMain;
    this.addressBar = addressBar;
    this.includeCartLayout = includeCartLayout;
    this.rootLayout = rootLayout;
    this.llMainContainer = llMainContainer;
  }

  /**
   * The setters are abstract, so storing the value and any rebind are up to the subclass. The
   * getters below only read the protected fields.
   */
  public abstract void setOnRefreshListener(@Nullable Function0<Unit> onRefreshListener);

  @Nullable
  public Function0<Unit> getOnRefreshListener() {
    return mOnRefreshListener;
  }

  public abstract void setAdapter(@Nullable ConcatAdapter adapter);

  @Nullable
  public ConcatAdapter getAdapter() {
    return mAdapter;
  }

  public abstract void setViewModel(@Nullable StoreViewModel viewModel);

  @Nullable
  public StoreViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * attachToRoot has the usual LayoutInflater meaning: when true, the inflated view is added to
   * root at once.
   */
  @NonNull
  public static FragmentStoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static FragmentStoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates fragment_store and returns the binding built for it, cast to this
    // type. A component of the wrong type would fail there.
    return ViewDataBinding.<FragmentStoreBinding>inflateInternal(inflater, R.layout.fragment_store, root, attachToRoot, component);
  }

  /**
   * With no parent, the view is inflated detached, so the caller must add it to a container.
   */
  @NonNull
  public static FragmentStoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static FragmentStoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentStoreBinding>inflateInternal(inflater, R.layout.fragment_store, null, false, component);
  }

  /**
   * Works on a view already inflated from fragment_store. The layout id lets the mapper pick the
   * matching binding class.
   */
  public static FragmentStoreBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static FragmentStoreBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentStoreBinding)bind(component, view, R.layout.fragment_store);
  }
}
