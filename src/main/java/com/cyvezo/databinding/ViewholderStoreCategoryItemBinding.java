/*
 * Declares the category item binding, which has no view fields of its own and a single bindable
 * StoreFrontCategory. setData is abstract, so the subclass applies the category to the layout, and
 * getData returns the stored value. The static factories inflate the
 * viewholder_store_category_item layout or bind a view built from it. The overloads without a
 * component use DataBindingUtil's default component.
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

import com.cyvezo.ui.screen.store.model.StoreFrontCategory;

public abstract class ViewholderStoreCategoryItemBinding extends ViewDataBinding {
    /**
     * Holds the category last passed to the subclass's setData. It is null until then.
     */
    @Bindable
    protected StoreFrontCategory mData;

    /**
     * Takes only the root and the observable field count, because this binding keeps no direct
     * references to child views.
     */
    protected ViewholderStoreCategoryItemBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    public abstract void setData(@Nullable StoreFrontCategory data);

    @Nullable
    public StoreFrontCategory getData() {
        return mData;
    }
    @NonNull
    public static ViewholderStoreCategoryItemBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        // Same as the four-argument form, using the default component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ViewholderStoreCategoryItemBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<ViewholderStoreCategoryItemBinding>inflateInternal(inflater, com.cyvezo.R.layout.viewholder_store_category_item, root, attachToRoot, component);
    }
    @NonNull
    public static ViewholderStoreCategoryItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ViewholderStoreCategoryItemBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object component) {
        // Inflates with no parent and no attachment, so the caller must add the view to a parent.
        return ViewDataBinding.<ViewholderStoreCategoryItemBinding>inflateInternal(inflater, com.cyvezo.R.layout.viewholder_store_category_item, null, false, component);
    }
    @NonNull
    public static ViewholderStoreCategoryItemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ViewholderStoreCategoryItemBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast only holds when the view was inflated from the viewholder_store_category_item
        // layout.
        return (ViewholderStoreCategoryItemBinding)bind(component, view, com.cyvezo.R.layout.viewholder_store_category_item);
    }
}
