/*
 * Declares the binding for R.layout.viewholder_checkout_product, which holds one bindable
 * OrderProduct item. setItem is abstract so that a subclass can store the item and schedule a
 * rebind, and getItem returns the stored value. The static inflate and bind methods create the
 * binding or attach it to an existing view, using the default binding component or one that is
 * passed in.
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
import com.cyvezo.ui.screen.store.model.OrderProduct;

public abstract class ViewholderCheckoutProductBinding extends ViewDataBinding {
    /**
     * Null until setItem is called, so getItem may return null.
     */
    @Bindable
    protected OrderProduct mItem;
    protected ViewholderCheckoutProductBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }
    public abstract void setItem(@Nullable OrderProduct Item);
    @Nullable
    public OrderProduct getItem() {
        return mItem;
    }
    @NonNull
    public static ViewholderCheckoutProductBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // The inflate overloads end in inflateInternal with this layout id, and this one uses the
        // default component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ViewholderCheckoutProductBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return ViewDataBinding.<ViewholderCheckoutProductBinding>inflateInternal(inflater, R.layout.viewholder_checkout_product, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ViewholderCheckoutProductBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ViewholderCheckoutProductBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // With no parent and no attach, the caller must add the returned root view to a container
        // itself.
        return ViewDataBinding.<ViewholderCheckoutProductBinding>inflateInternal(inflater, R.layout.viewholder_checkout_product, null, false, bindingComponent);
    }
    public static ViewholderCheckoutProductBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ViewholderCheckoutProductBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // The cast relies on view having been inflated from the checkout product layout.
        return (ViewholderCheckoutProductBinding)bind(bindingComponent, view, R.layout.viewholder_checkout_product);
    }
}
