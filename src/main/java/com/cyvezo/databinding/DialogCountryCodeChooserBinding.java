/*
 * Declares the bindable state of the country code chooser dialog layout: an adapter, a list of
 * country codes, a close handler, an index listener, a LiveData holding the current index and the
 * dialog itself. Subclasses supply the abstract setters, and the getters return the protected
 * fields those setters fill. The static inflate and bind methods create or attach a binding for
 * R.layout.dialog_country_code_chooser, with the overloads that take no component passing
 * DataBindingUtil's default one.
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

import com.cyvezo.R;
import com.cyvezo.data.pojo.CountryCode;
import com.cyvezo.ui.screen.store.adapter.CountryCodeChooserAdapter;
import com.cyvezo.ui.screen.store.ui.dialog.CountryCodeChooserDialog;
import com.cyvezo.ui.screen.store.ui.view.AlphabetIndexScrollerView;

import java.util.ArrayList;

public abstract class DialogCountryCodeChooserBinding extends ViewDataBinding {

    @Bindable
    protected CountryCodeChooserAdapter mAdapter;
    @Bindable
    protected ArrayList<CountryCode> mCountryCodes;
    @Bindable
    protected CountryCodeChooserDialog.CountryCodeChooserDialogHandler mHandler;
    @Bindable
    protected AlphabetIndexScrollerView.IndexListener mIndexListener;
    /**
     * Held as LiveData rather than a plain Integer so the concrete binding can observe it and
     * rebind when a new index value is set.
     */
    @Bindable
    protected MutableLiveData<Integer> mCurrentIndex;
    @Bindable
    protected CountryCodeChooserDialog mDialog;

    /**
     * _localFieldCount tells the base class how many observable fields the subclass tracks; the
     * concrete binding passes 1.
     */
    protected DialogCountryCodeChooserBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    public abstract void setAdapter(@Nullable CountryCodeChooserAdapter adapter);
    @Nullable
    public CountryCodeChooserAdapter getAdapter() {
        return mAdapter;
    }

    /**
     * The getter hands back the stored list reference itself, and only calling this setter marks
     * the list as changed, so editing that list in place does not refresh the view.
     */
    public abstract void setCountryCodes(@Nullable ArrayList<CountryCode> countryCodes);
    @Nullable
    public ArrayList<CountryCode> getCountryCodes() {
        return mCountryCodes;
    }

    public abstract void setHandler(@Nullable CountryCodeChooserDialog.CountryCodeChooserDialogHandler handler);
    @Nullable
    public CountryCodeChooserDialog.CountryCodeChooserDialogHandler getHandler() {
        return mHandler;
    }

    public abstract void setIndexListener(@Nullable AlphabetIndexScrollerView.IndexListener indexListener);
    @Nullable
    public AlphabetIndexScrollerView.IndexListener getIndexListener() {
        return mIndexListener;
    }

    /**
     * Replacing the LiveData differs from setting a new value inside it: both lead to a rebind in
     * the concrete binding, but only this setter changes which object is observed.
     */
    public abstract void setCurrentIndex(@Nullable MutableLiveData<Integer> currentIndex);
    @Nullable
    public MutableLiveData<Integer> getCurrentIndex() {
        return mCurrentIndex;
    }

    public abstract void setDialog(@Nullable CountryCodeChooserDialog dialog);
    @Nullable
    public CountryCodeChooserDialog getDialog() {
        return mDialog;
    }

    @NonNull
    public static DialogCountryCodeChooserBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // attachToRoot keeps LayoutInflater's meaning: when true the inflated root is added to
        // root, otherwise root only supplies layout parameters.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static DialogCountryCodeChooserBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<DialogCountryCodeChooserBinding>inflateInternal(inflater, R.layout.dialog_country_code_chooser, root, attachToRoot, component);
    }
    @NonNull
    public static DialogCountryCodeChooserBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static DialogCountryCodeChooserBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates with no parent and no attachment, so the caller must add the returned root view
        // to its own hierarchy.
        return ViewDataBinding.<DialogCountryCodeChooserBinding>inflateInternal(inflater, R.layout.dialog_country_code_chooser, null, false, component);
    }
    @NonNull
    public static DialogCountryCodeChooserBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static DialogCountryCodeChooserBinding bind(@NonNull View view, @Nullable Object component) {
        // Binds a view already inflated from dialog_country_code_chooser; the layout ID selects
        // which binding is created for it.
        return (DialogCountryCodeChooserBinding)bind(component, view, R.layout.dialog_country_code_chooser);
    }
}
