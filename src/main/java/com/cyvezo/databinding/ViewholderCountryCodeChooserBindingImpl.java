/*
 * Keeps one country code row in step with its two variables. Each setter records a dirty bit and
 * requests a rebind. executeBindings copies and clears the bits under the lock, reads the
 * CountryCode once, and updates only the views whose mask matches. The click listener is an
 * OnClickListener built with id 1 that calls back into _internalCallbackOnClick, which reads both
 * variables at click time.
 */
package com.cyvezo.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Binds one row of the country code list: flag, country name and phone code. A click on the row
 * passes the bound CountryCode to onItemClicked. Dirty bits: 0x1 onItemClicked, 0x2 countryCode,
 * 0x4 rebind everything.
 */
public class ViewholderCountryCodeChooserBindingImpl extends ViewholderCountryCodeChooserBinding implements com.cyvezo.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.ImageView mboundView1;
    @NonNull
    private final android.widget.TextView mboundView2;
    @NonNull
    private final android.widget.TextView mboundView3;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback1;

    public ViewholderCountryCodeChooserBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 4 view slots: 0 is the clickable root row, 1 the flag, 2 the name, 3 the phone code.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    /**
     * The 0 passed to super means no observable fields are watched. The country code is read as a
     * plain object on each pass.
     */
    private ViewholderCountryCodeChooserBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.ImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new com.cyvezo.generated.callback.OnClickListener(this, 1);
        // Queues the first full pass, so the click listener and all three views are set on it.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 alone is enough for a full pass, because every view check in executeBindings
                // masks with either 0x4 or 0x6.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 31 and 5 are the ids the two setters report through notifyPropertyChanged. Any other id
        // stores nothing and returns false.
        if (31 == variableId) {
            // The cast is unchecked for the function type. A value of another class fails here
            // with a ClassCastException.
            setOnItemClicked((kotlin.jvm.functions.Function1<com.cyvezo.data.pojo.CountryCode, kotlin.Unit>) variable);
        }
        else if (5 == variableId) {
            setCountryCode((com.cyvezo.data.pojo.CountryCode) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setOnItemClicked(@Nullable kotlin.jvm.functions.Function1<com.cyvezo.data.pojo.CountryCode, kotlin.Unit> OnItemClicked) {
        this.mOnItemClicked = OnItemClicked;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(31);
        // A rebind is requested even though only the click handler changed. The 0x1 bit matches
        // neither 0x4 nor 0x6, so that pass changes no view.
        super.requestRebind();
    }
    @Override
    public void setCountryCode(@Nullable com.cyvezo.data.pojo.CountryCode CountryCode) {
        this.mCountryCode = CountryCode;
        synchronized(this) {
            // 0x2 falls inside the 0x6 mask, so the next pass reloads the flag, name and phone
            // code.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing the bits under the lock means a setter that runs during the pass
        // sets a fresh bit and triggers another pass, so its change is not lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.cyvezo.data.pojo.CountryCode countryCode = mCountryCode;
        java.lang.String countryCodeCode = null;
        java.lang.String countryCodeCountryName = null;
        java.lang.String countryCodePhoneCode = null;

        if ((dirtyFlags & 0x6L) != 0) {

                // A null country code leaves all three strings null. The text views then receive
                // null and loadFlag is called with null.
                if (countryCode != null) {
                    // read countryCode.code
                    countryCodeCode = countryCode.getCode();
                    // read countryCode.countryName
                    countryCodeCountryName = countryCode.getCountryName();
                    // read countryCode.phoneCode
                    countryCodePhoneCode = countryCode.getPhoneCode();
                }
        }
        // batch finished
        if ((dirtyFlags & 0x4L) != 0) {
            // api target 1

            this.mboundView0.setOnClickListener(mCallback1);
        }
        // Example: after only setCountryCode, dirtyFlags is 0x2. Since 0x2 & 0x6 is nonzero, the
        // three views update. Since 0x2 & 0x4 is zero, the listener is not set again.
        if ((dirtyFlags & 0x6L) != 0) {
            // api target 1

            com.cyvezo.ui.screen.store.adapter.binding.PhoneInputViewBindingAdapterKt.loadFlag(this.mboundView1, countryCodeCode);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, countryCodeCountryName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, countryCodePhoneCode);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // onItemClicked
        kotlin.jvm.functions.Function1<com.cyvezo.data.pojo.CountryCode, kotlin.Unit> onItemClicked = mOnItemClicked;
        // countryCode
        com.cyvezo.data.pojo.CountryCode countryCode = mCountryCode;

        // Both variables are read when the click happens, so the handler sees the latest values
        // even before a pass runs. With no handler the click does nothing, but a null country code
        // is still passed on.
        if (onItemClicked != null) {
            onItemClicked.invoke(countryCode);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): onItemClicked
        flag 1 (0x2L): countryCode
        flag 2 (0x4L): null
    flag mapping end*/
}
