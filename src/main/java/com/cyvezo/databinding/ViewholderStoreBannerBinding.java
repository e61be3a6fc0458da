/*
 * Declares the banner row binding: a public WideImageView field and a bindable StoreBanner, plus
 * static factories that either inflate the viewholder_store_banner layout or attach to a view
 * built from it. setImage is abstract, so a subclass decides how the banner reaches the image,
 * while getImage returns the stored field. The factories that take no component argument pass
 * DataBindingUtil's default component to the overloads that do.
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

import com.cyvezo.ui.screen.store.model.StoreBanner;
import com.cyvezo.ui.view.WideImageView;

public abstract class ViewholderStoreBannerBinding extends ViewDataBinding {
    @NonNull
    public final WideImageView ivBanner;
    @Bindable
    protected StoreBanner mImage;

    protected ViewholderStoreBannerBinding(Object _bindingComponent, View _root, int _localFieldCount,
        WideImageView ivBanner) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivBanner = ivBanner;
    }

    public abstract void setImage(@Nullable StoreBanner image);

    @Nullable
    public StoreBanner getImage() {
        return mImage;
    }
    @NonNull
    public static ViewholderStoreBannerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
        boolean attachToRoot) {
        // attachToRoot decides whether the inflated view is added to root, or whether root is only
        // used for its layout parameters.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ViewholderStoreBannerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
        boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<ViewholderStoreBannerBinding>inflateInternal(inflater, com.cyvezo.R.layout.viewholder_store_banner, root, attachToRoot, component);
    }
    @NonNull
    public static ViewholderStoreBannerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ViewholderStoreBannerBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object component) {
        // Inflates with no parent, so the layout's own layout_ parameters on its root view are not
        // applied until the view is added somewhere.
        return ViewDataBinding.<ViewholderStoreBannerBinding>inflateInternal(inflater, com.cyvezo.R.layout.viewholder_store_banner, null, false, component);
    }
    @NonNull
    public static ViewholderStoreBannerBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ViewholderStoreBannerBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast only holds when the view was inflated from the viewholder_store_banner layout.
        return (ViewholderStoreBannerBinding)bind(component, view, com.cyvezo.R.layout.viewholder_store_banner);
    }
}
