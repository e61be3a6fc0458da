/*
 * Declares the binding for an order product row: it holds the product and a click lambda that
 * takes an Integer, and leaves their setters to the implementing class. It also offers static
 * inflate and bind factories for the viewholder_order_product layout. The factories without a
 * component argument pass DataBindingUtil's default component to the deprecated overloads, which
 * call ViewDataBinding's inflateInternal or bind and cast the result to this type.
 */
package com.cyvezo.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;

import com.cyvezo.R;
import com.cyvezo.ui.screen.store.model.OrderProduct;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public abstract class ViewholderOrderProductBinding extends androidx.databinding.ViewDataBinding {
    /**
     * Read through getItem and written by the subclass's setItem, which also marks the binding for
     * rebinding; it is null until set.
     */
    @Bindable
    protected OrderProduct mItem;
    @Bindable
    protected Function1<Integer, Unit> mOnProductClick;
    /**
     * _localFieldCount is the number of observable fields the subclass tracks; the implementing
     * class passes 0.
     */
    protected ViewholderOrderProductBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }
    public abstract void setItem(@Nullable OrderProduct Item);
    @Nullable
    public OrderProduct getItem() {
        return mItem;
    }
    public abstract void setOnProductClick(@Nullable kotlin.jvm.functions.Function1<java.lang.Integer, kotlin.Unit> OnProductClick);
    @Nullable
    public kotlin.jvm.functions.Function1<java.lang.Integer, kotlin.Unit> getOnProductClick() {
        return mOnProductClick;
    }
    @NonNull
    public static ViewholderOrderProductBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ViewholderOrderProductBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // attachToRoot decides whether the inflated row is added to root or only takes its layout
        // params from it.
        return (ViewholderOrderProductBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.viewholder_order_product, root, attachToRoot, component);
    }
    @NonNull
    public static ViewholderOrderProductBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ViewholderOrderProductBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable Object component) {
        // With no parent and no attaching, the caller must add the returned root view itself, and
        // no parent layout params are applied.
        return (ViewholderOrderProductBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.viewholder_order_product, null, false, component);
    }
    @NonNull
    public static ViewholderOrderProductBinding bind(@NonNull View view) {
        // Wraps a view already inflated from this layout instead of inflating a new one.
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ViewholderOrderProductBinding bind(@NonNull View view, @Nullable Object component) {
        return (ViewholderOrderProductBinding)bind(component, view, R.layout.viewholder_order_product);
    }
}
