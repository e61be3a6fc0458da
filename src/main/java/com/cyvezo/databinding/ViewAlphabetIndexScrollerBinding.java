/*
 * Declares the binding for the view_alphabet_index_scroller layout. It holds the tvIndex text view
 * and a bindable alphabet string, and leaves setAlphabet to a subclass that pushes the value into
 * the view. The static inflate and bind methods create or attach the binding, and the shorter
 * forms supply DataBindingUtil's default component.
 */
package com.cyvezo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

public abstract class ViewAlphabetIndexScrollerBinding extends ViewDataBinding {
    @NonNull
    public final TextView tvIndex;

    /**
     * The last value given to setAlphabet, returned as is by getAlphabet.
     */
    @Bindable
    protected String mAlphabet;

    protected ViewAlphabetIndexScrollerBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextView tvIndex
    ) {
        // _localFieldCount tells the base class how many observable fields the subclass tracks.
        super(_bindingComponent, _root, _localFieldCount);
        this.tvIndex = tvIndex;
    }
    @Nullable
    public String getAlphabet() {
        return mAlphabet;
    }
    public abstract void setAlphabet(@Nullable String Alphabet);
    @NonNull
    public static ViewAlphabetIndexScrollerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ViewAlphabetIndexScrollerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<ViewAlphabetIndexScrollerBinding>inflateInternal(inflater, com.cyvezo.R.layout.view_alphabet_index_scroller, root, attachToRoot, component);
    }
    @NonNull
    public static ViewAlphabetIndexScrollerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ViewAlphabetIndexScrollerBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates with no parent, so the root view is not attached and gets no parent layout
        // parameters.
        return ViewDataBinding.<ViewAlphabetIndexScrollerBinding>inflateInternal(inflater, com.cyvezo.R.layout.view_alphabet_index_scroller, null, false, component);
    }
    @NonNull
    public static ViewAlphabetIndexScrollerBinding bind(@NonNull android.view.View view) {
        // Binds to a view already inflated from this layout, using the default component.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ViewAlphabetIndexScrollerBinding bind(@NonNull android.view.View view, @Nullable Object component) {
        return (ViewAlphabetIndexScrollerBinding)bind(component, view, com.cyvezo.R.layout.view_alphabet_index_scroller);
    }
}
