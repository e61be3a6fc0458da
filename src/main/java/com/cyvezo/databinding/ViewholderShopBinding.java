/*
 * Gives typed access to the viewholder_shop layout. It exposes two RecyclerViews as final fields
 * and holds five bindable values: a StoreShop, a tag adapter with a LiveData list of tag strings,
 * and a product adapter with a LiveData list of Products. The setters are abstract, so a concrete
 * subclass decides how each value reaches the views, and the getters return the stored fields.
 * Static factories inflate or bind the layout; the versions without a component pass
 * DataBindingUtil's default component to the deprecated ones.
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
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvezo.R;
import com.cyvezo.data.pojo.Product;
import com.cyvezo.ui.screen.store.adapter.StoreFrontProductAdapter;
import com.cyvezo.ui.screen.store.adapter.StoreTagsAdapter;
import com.cyvezo.ui.screen.store.model.StoreShop;

import java.util.ArrayList;

public abstract class ViewholderShopBinding extends ViewDataBinding {
  /**
   * Set once in the constructor from the bound layout and never reassigned.
   */
  @NonNull
  public final RecyclerView rvProducts;

  @NonNull
  public final RecyclerView rvTags;

  @Bindable
  protected StoreShop mData;

  @Bindable
  protected StoreTagsAdapter mTagAdapter;

  @Bindable
  protected MutableLiveData<ArrayList<String>> mTags;

  @Bindable
  protected StoreFrontProductAdapter mProductAdapter;

  @Bindable
  protected MutableLiveData<ArrayList<Product>> mProducts;

  /**
   * Receives the two RecyclerViews already found in the layout and stores them before any binding
   * runs.
   */
  protected ViewholderShopBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView rvProducts, RecyclerView rvTags) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rvProducts = rvProducts;
    this.rvTags = rvTags;
  }

  /**
   * Each setter is left to the subclass, which decides which views a new value refreshes.
   */
  public abstract void setData(@Nullable StoreShop data);

  public abstract void setTagAdapter(@Nullable StoreTagsAdapter tagAdapter);

  public abstract void setTags(@Nullable MutableLiveData<ArrayList<String>> tags);

  public abstract void setProductAdapter(@Nullable StoreFrontProductAdapter productAdapter);

  public abstract void setProducts(@Nullable MutableLiveData<ArrayList<Product>> products);

  @Nullable
  public StoreShop getData() {
    return mData;
  }

  @Nullable
  public StoreTagsAdapter getTagAdapter() {
    return mTagAdapter;
  }

  @Nullable
  public MutableLiveData<ArrayList<String>> getTags() {
    return mTags;
  }

  @Nullable
  public StoreFrontProductAdapter getProductAdapter() {
    return mProductAdapter;
  }

  @Nullable
  public MutableLiveData<ArrayList<Product>> getProducts() {
    return mProducts;
  }

  @NonNull
  public static ViewholderShopBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object.
   */
  @Deprecated
  @NonNull
  public static ViewholderShopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, so the caller must add the root to a
    // container.
    return ViewDataBinding.<ViewholderShopBinding>inflateInternal(inflater, R.layout.viewholder_shop, null, false, component);
  }

  @NonNull
  public static ViewholderShopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object.
   */
  @Deprecated
  @NonNull
  public static ViewholderShopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root supplies the layout params; attachToRoot decides whether the new root is added to it
    // right away.
    return ViewDataBinding.<ViewholderShopBinding>inflateInternal(inflater, R.layout.viewholder_shop, root, attachToRoot, component);
  }

  public static ViewholderShopBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object.
   */
  @Deprecated
  public static ViewholderShopBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of a viewholder_shop layout; the result is cast to this type.
    return (ViewholderShopBinding)bind(component, view, R.layout.viewholder_shop);
  }
}
