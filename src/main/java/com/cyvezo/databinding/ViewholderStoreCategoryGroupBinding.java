/*
 * Declares the category group row binding: one RecyclerView and two bindable values, an adapter
 * and a LiveData list of categories. Static factories inflate the viewholder_store_category_group
 * layout or bind a view built from it. Both setters are abstract, so the subclass stores the
 * values and pushes them into the RecyclerView; the getters only return the stored fields. The
 * overloads without a component argument fall back to DataBindingUtil's default component.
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

import com.cyvezo.ui.screen.store.adapter.StoreCategoriesAdapter;
import com.cyvezo.ui.screen.store.model.StoreFrontCategory;

import java.util.ArrayList;

public abstract class ViewholderStoreCategoryGroupBinding extends ViewDataBinding {
    @NonNull
    public final RecyclerView rvCategory;
    /**
     * Set only through the subclass's setAdapter. Until then it is null.
     */
    @Bindable
    protected StoreCategoriesAdapter mAdapter;
    /**
     * Wrapped in LiveData so the subclass can observe changes to the list, not only a replaced
     * holder.
     */
    @Bindable
    protected MutableLiveData<ArrayList<StoreFrontCategory>> mCategories;

    protected ViewholderStoreCategoryGroupBinding(Object _bindingComponent, View _root, int _localFieldCount,
        RecyclerView rvCategory) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rvCategory = rvCategory;
    }

    public abstract void setAdapter(@Nullable StoreCategoriesAdapter adapter);

    @Nullable
    public StoreCategoriesAdapter getAdapter() {
        return mAdapter;
    }

    public abstract void setCategories(@Nullable MutableLiveData<ArrayList<StoreFrontCategory>> categories);

    @Nullable
    public MutableLiveData<ArrayList<StoreFrontCategory>> getCategories() {
        return mCategories;
    }
    @NonNull
    public static ViewholderStoreCategoryGroupBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        // Same as the four-argument form, using the default component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ViewholderStoreCategoryGroupBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Inflates viewholder_store_category_group; root and attachToRoot keep their usual
        // LayoutInflater meaning.
        return ViewDataBinding.<ViewholderStoreCategoryGroupBinding>inflateInternal(inflater, com.cyvezo.R.layout.viewholder_store_category_group, root, attachToRoot, component);
    }
    @NonNull
    public static ViewholderStoreCategoryGroupBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ViewholderStoreCategoryGroupBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object component) {
        // Inflates with no parent and no attachment, so the caller must add the view to a parent
        // later.
        return ViewDataBinding.<ViewholderStoreCategoryGroupBinding>inflateInternal(inflater, com.cyvezo.R.layout.viewholder_store_category_group, null, false, component);
    }
    @NonNull
    public static ViewholderStoreCategoryGroupBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ViewholderStoreCategoryGroupBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast only holds when the view was inflated from the viewholder_store_category_group
        // layout.
        return (ViewholderStoreCategoryGroupBinding)bind(component, view, com.cyvezo.R.layout.viewholder_store_category_group);
    }
}
