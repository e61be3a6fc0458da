/*
 * Binds the phone input layout. The PhoneNumber LiveData supplies a country flag image, the
 * country code text and the number field's text; the isError LiveData tints the number field; a
 * clickable FrameLayout runs the country-code action. Setters and LiveData callbacks set bits in
 * mDirtyFlags, and executeBindings clears them under the lock and refreshes only the views whose
 * mask matches, with 0x10 as the full-refresh bit. The click listener is installed once on a full
 * refresh and reads the current action at click time, so replacing the action needs no rebind.
 */
package com.cyvezo.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.cyvezo.R;

public class ViewPhoneInputBindingImpl extends ViewPhoneInputBinding implements com.cyvezo.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    private final android.widget.FrameLayout mboundView0;
    /**
     * Flag image; loadFlag receives the country code string for it.
     */
    private final android.widget.ImageView mboundView1;
    /**
     * Clickable container that receives mCallback1.
     */
    private final android.widget.FrameLayout mboundView3;
    // listeners
    private final android.view.View.OnClickListener mCallback1;

    public ViewPhoneInputBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Five views are mapped: index 0 is the root, 1 the flag image, 2 the code text, 3 the
        // clickable container and 4 the number field.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ViewPhoneInputBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 2 matches slots 0 (isError) and 1 (data). The number field and the
        // code text are passed up as the public fields.
        super(bindingComponent, root, 2
            , (android.widget.EditText) bindings[4]
            , (android.widget.TextView) bindings[2]
        );
        this.edtPhoneNumber.setTag(null);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.ImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView3 = (android.widget.FrameLayout) bindings[3];
        this.mboundView3.setTag(null);
        this.tvCountryCode.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new com.cyvezo.generated.callback.OnClickListener(this, 1);
        // The listener is created just before this call, because the full refresh that this call
        // triggers installs mCallback1 on mboundView3.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces all pending bits with 0x10, which every mask below contains.
                mDirtyFlags = 0x10L;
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
        // Ids 27, 48, 15 and 8 select the four setters. Any other id returns false, and a value of
        // the wrong type throws ClassCastException at the cast.
        boolean variableSet = true;
        if (27 == variableId) {
            setOnCountryCodeClickedAction((kotlin.jvm.functions.Function0) variable);
        }
        else if (48 == variableId) {
            setTextWatcher((com.cyvezo.ui.screen.store.adapter.binding.OnTextChanged) variable);
        }
        else if (15 == variableId) {
            setIsError((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) variable);
        }
        else if (8 == variableId) {
            setData((androidx.lifecycle.MutableLiveData<com.cyvezo.ui.screen.store.model.PhoneNumber>) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setOnCountryCodeClickedAction(@Nullable kotlin.jvm.functions.Function0<kotlin.Unit> OnCountryCodeClickedAction) {
        // Sets bit 0x4, which no mask in executeBindings tests, because the click callback reads
        // this field when the click happens.
        this.mOnCountryCodeClickedAction = OnCountryCodeClickedAction;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(27);
        super.requestRebind();
    }
    @Override
    public void setTextWatcher(@Nullable com.cyvezo.ui.screen.store.adapter.binding.OnTextChanged TextWatcher) {
        // Bit 0x8 passes mask 0x18, which passes the watcher to the number field again.
        this.mTextWatcher = TextWatcher;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(48);
        super.requestRebind();
    }
    @Override
    public void setIsError(@Nullable androidx.lifecycle.MutableLiveData<java.lang.Boolean> IsError) {
        // The observer in slot 0 moves to the new LiveData before the store, so isError value
        // changes arrive through onFieldChange.
        updateLiveDataRegistration(0, IsError);
        this.mIsError = IsError;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(15);
        super.requestRebind();
    }
    @Override
    public void setData(@Nullable androidx.lifecycle.MutableLiveData<com.cyvezo.ui.screen.store.model.PhoneNumber> Data) {
        // Slot 1 is used for data, and its value changes set bit 0x2 through onChangeData.
        updateLiveDataRegistration(1, Data);
        this.mData = Data;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Routes by the slot number given to updateLiveDataRegistration; an unknown slot returns
        // false.
        switch (localFieldId) {
            case 0 :
                return onChangeIsError((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeData((androidx.lifecycle.MutableLiveData<com.cyvezo.ui.screen.store.model.PhoneNumber>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeIsError(androidx.lifecycle.MutableLiveData<java.lang.Boolean> IsError, int fieldId) {
        // Only fieldId 0 counts as a change and sets bit 0x1.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeData(androidx.lifecycle.MutableLiveData<com.cyvezo.ui.screen.store.model.PhoneNumber> Data, int fieldId) {
        // Follows the same rule for data, with bit 0x2.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The bits are taken and cleared under the lock, so changes made during this pass lead to
        // another one.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        kotlin.jvm.functions.Function0<kotlin.Unit> onCountryCodeClickedAction = mOnCountryCodeClickedAction;
        com.cyvezo.ui.screen.store.adapter.binding.OnTextChanged textWatcher = mTextWatcher;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> isError = mIsError;
        java.lang.String numberDataGetValue = null;
        int selfisErrorDataGetValueBackgroundColor = 0;
        androidx.lifecycle.MutableLiveData<com.cyvezo.ui.screen.store.model.PhoneNumber> data = mData;
        boolean androidxDatabindingViewDataBindingSafeUnboxIsErrorGetValue = false;
        java.lang.String urlDataGetValueCountryCodeCode = null;
        java.lang.String countryCodeGetPhoneCode = null;
        com.cyvezo.data.pojo.CountryCode dataGetValueCountryCode = null;
        java.lang.Boolean isErrorGetValue = null;
        com.cyvezo.ui.screen.store.model.PhoneNumber dataGetValue = null;

        // Mask 0x11 means isError changed or a full refresh. A null LiveData or a null value
        // unboxes to false.
        if ((dirtyFlags & 0x11L) != 0) {



                if (isError != null) {
                    // read isError.getValue()
                    isErrorGetValue = isError.getValue();
                }
                // true selects red for the number field tint and false selects
                // v2_edit_text_underline. Example: isError holding null gives false, so the normal
                // underline color is used.
                if ((dirtyFlags & 0x11L) != 0) {
                    // read androidx.databinding.ViewDataBinding.safeUnbox(isError.getValue())
                    androidxDatabindingViewDataBindingSafeUnboxIsErrorGetValue = androidx.databinding.ViewDataBinding.safeUnbox(isErrorGetValue);
                    if((dirtyFlags & 0x11L) != 0) {
                        if(androidxDatabindingViewDataBindingSafeUnboxIsErrorGetValue) {
                                dirtyFlags |= 0x40L;
                        }
                        else {
                                dirtyFlags |= 0x20L;
                        }
                    }
                }
                    // read com.cyvezo.R.color.red
                    selfisErrorDataGetValueBackgroundColor = androidxDatabindingViewDataBindingSafeUnboxIsErrorGetValue ? getColorFromResource(edtPhoneNumber, R.color.red) : getColorFromResource(edtPhoneNumber, R.color.v2_edit_text_underline);
        }
        // Mask 0x12 means data changed or a full refresh. Each level is null-checked, so a null
        // LiveData, value or countryCode leaves the strings below it null.
        if ((dirtyFlags & 0x12L) != 0) {



                if (data != null) {
                    // read data.getValue()
                    dataGetValue = data.getValue();
                }


                // number and countryCode come from the same PhoneNumber value.
                if (dataGetValue != null) {
                    // read data.getValue().countryCode
                    dataGetValueCountryCode = dataGetValue.getCountryCode();
                    // read data.getValue().number
                    numberDataGetValue = dataGetValue.getNumber();
                }


                // code goes to the flag image and phoneCode to the code text.
                if (dataGetValueCountryCode != null) {
                    // read data.getValue().countryCode.code
                    urlDataGetValueCountryCodeCode = dataGetValueCountryCode.getCode();
                    // read data.getValue().countryCode.phoneCode
                    countryCodeGetPhoneCode = dataGetValueCountryCode.getPhoneCode();
                }
        }
        // The tint is applied only on API 21 and above, where setBackgroundTintList exists.
        if((dirtyFlags & 0x11L) != 0) {
            if (androidx.databinding.ViewDataBinding.getBuildSdkInt() >= 21) {

                this.edtPhoneNumber.setBackgroundTintList(androidx.databinding.adapters.Converters.convertColorToColorStateList(selfisErrorDataGetValueBackgroundColor));
            }
        }
        // All three views are updated from the same snapshot. Example: a PhoneNumber with a null
        // countryCode still sets its number, while the code text is set to null and loadFlag
        // receives null.
        if ((dirtyFlags & 0x12L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.edtPhoneNumber, numberDataGetValue);
            com.cyvezo.ui.screen.store.adapter.binding.PhoneInputViewBindingAdapterKt.loadFlag(this.mboundView1, urlDataGetValueCountryCodeCode);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvCountryCode, countryCodeGetPhoneCode);
        }
        // Mask 0x18 means textWatcher changed or a full refresh.
        if ((dirtyFlags & 0x18L) != 0) {

                        com.cyvezo.ui.screen.store.adapter.binding.LabeledEditTextBindingAdapterKt.setTextWatcher(this.edtPhoneNumber, textWatcher);
        }
        // Only a full refresh installs the listener, and the same mCallback1 then stays on the
        // container.
        if ((dirtyFlags & 0x10L) != 0) {

            this.mboundView3.setOnClickListener(mCallback1);
        }
    }
    /**
     * Runs when the container is clicked. sourceId is not checked, since mCallback1 is the only
     * listener here.
     */
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // onCountryCodeClickedAction != null
        boolean onCountryCodeClickedActionJavaLangObjectNull = false;
        // onCountryCodeClickedAction
        kotlin.jvm.functions.Function0<kotlin.Unit> onCountryCodeClickedAction = mOnCountryCodeClickedAction;



        // When no action is set, the click is ignored. Otherwise the action is invoked with no
        // arguments and its Unit result is discarded.
        onCountryCodeClickedActionJavaLangObjectNull = (onCountryCodeClickedAction) != (null);
        if (onCountryCodeClickedActionJavaLangObjectNull) {


            onCountryCodeClickedAction.invoke();
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): isError
        flag 1 (0x2L): data
        flag 2 (0x4L): onCountryCodeClickedAction
        flag 3 (0x8L): textWatcher
        flag 4 (0x10L): null
        flag 5 (0x20L): isError unboxed is false
        flag 6 (0x40L): isError unboxed is true
    flag mapping end*/
}
