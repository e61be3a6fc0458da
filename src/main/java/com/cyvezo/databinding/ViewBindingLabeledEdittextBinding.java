/*
 * Declares the binding for the view_binding_labeled_edittext layout. It holds six bindable
 * variables with getters: a text change callback, the text as LiveData, a label, a maximum line
 * count, an enable flag, and a validity flag as LiveData. The setters are left to a subclass,
 * which applies the values to the views. No view fields are exposed; the static inflate and bind
 * methods create or attach the binding, and the shorter forms use DataBindingUtil's default
 * component.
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

import com.cyvezo.ui.screen.store.adapter.binding.OnTextChanged;

public abstract class ViewBindingLabeledEdittextBinding extends ViewDataBinding {
    @Bindable
    protected OnTextChanged mTextWatcher;

    /**
     * The LiveData container itself is stored, not its current value.
     */
    @Bindable
    protected MutableLiveData<String> mData;

    @Bindable
    protected String mLabel;

    /**
     * Boxed, so null can stand for no value set, unlike an int.
     */
    @Bindable
    protected Integer mMaxLines;

    /**
     * Boxed Boolean, so it can be null as well as true or false.
     */
    @Bindable
    protected Boolean mIsEnable;

    @Bindable
    protected MutableLiveData<Boolean> mIsValid;

    protected ViewBindingLabeledEdittextBinding(Object _bindingComponent, View _root, int _localFieldCount
        ) {
        // No view references are passed to the base class, so this class exposes no views.
        super(_bindingComponent, _root, _localFieldCount);
    }
    @Nullable
    public OnTextChanged getTextWatcher() {
        return mTextWatcher;
    }
    @Nullable
    public MutableLiveData<String> getData() {
        return mData;
    }
    @Nullable
    public String getLabel() {
        return mLabel;
    }
    @Nullable
    public Integer getMaxLines() {
        return mMaxLines;
    }
    @Nullable
    public Boolean getIsEnable() {
        return mIsEnable;
    }
    @Nullable
    public MutableLiveData<Boolean> getIsValid() {
        return mIsValid;
    }
    /**
     * Each setter is implemented by the subclass; the getters above only return what it last
     * stored.
     */
    public abstract void setTextWatcher(@Nullable OnTextChanged TextWatcher);
    public abstract void setData(@Nullable MutableLiveData<String> Data);
    public abstract void setLabel(@Nullable String Label);
    public abstract void setMaxLines(@Nullable Integer MaxLines);
    public abstract void setIsEnable(@Nullable Boolean IsEnable);
    public abstract void setIsValid(@Nullable MutableLiveData<Boolean> IsValid);
    @NonNull
    public static ViewBindingLabeledEdittextBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ViewBindingLabeledEdittextBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<ViewBindingLabeledEdittextBinding>inflateInternal(inflater, com.cyvezo.R.layout.view_binding_labeled_edittext, root, attachToRoot, component);
    }
    @NonNull
    public static ViewBindingLabeledEdittextBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ViewBindingLabeledEdittextBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates with no parent, so the root view is not attached and gets no parent layout
        // parameters.
        return ViewDataBinding.<ViewBindingLabeledEdittextBinding>inflateInternal(inflater, com.cyvezo.R.layout.view_binding_labeled_edittext, null, false, component);
    }
    @NonNull
    public static ViewBindingLabeledEdittextBinding bind(@NonNull android.view.View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ViewBindingLabeledEdittextBinding bind(@NonNull android.view.View view, @Nullable Object component) {
        // Binds to a view already inflated from view_binding_labeled_edittext and casts the result
        // to this type.
        return (ViewBindingLabeledEdittextBinding)bind(component, view, com.cyvezo.R.layout.view_binding_labeled_edittext);
    }
}
