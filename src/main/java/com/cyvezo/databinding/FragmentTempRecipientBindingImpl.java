/*
 * Connects the temp recipient fragment's views to a TempRecipientHandler and a
 * TempManualAddressViewModel. The setters and the LiveData change callbacks only set bits in
 * mDirtyFlags and request a rebind. executeBindings later takes and clears that mask, re-reads
 * only the view model values whose bits are set, and pushes them to the name field, its underline
 * tint and the phone input. Typing in the name field flows back through
 * edtRecipientNameandroidTextAttrChanged into viewModel.recipientName, while the back icon and
 * confirm button reach the handler through _internalCallbackOnClick. Every read of the handler and
 * view model is null-checked, so either may be unset.
 */
package com.cyvezo.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cyvezo.R;

public class FragmentTempRecipientBindingImpl extends FragmentTempRecipientBinding implements com.cyvezo.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Only tvProvinceLabel is looked up by id; mapBindings places it at index 5, which the
        // constructor passes to the base class as a TextView.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.tvProvinceLabel, 5);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;
    @NonNull
    private final android.widget.ImageView mboundView1;
    @NonNull
    private final android.widget.Button mboundView4;
    /**
     * Click listener for the back icon (mboundView1); it forwards to _internalCallbackOnClick with
     * source id 1.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback19;
    /**
     * Click listener for the confirm button (mboundView4); it forwards to _internalCallbackOnClick
     * with source id 2.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback20;
    /**
     * Cached wrapper around the handler's country code action; it is created on first need and
     * reused on later passes rather than rebuilt each time.
     */
    private Function0Impl1 mHandlerOnCountryCodeClickedKotlinJvmFunctionsFunction0;
    private Function0Impl mHandlerOnFocusChangeKotlinJvmFunctionsFunction0;
    // Inverse Binding Event Handlers
    private androidx.databinding.InverseBindingListener edtRecipientNameandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        // Runs when the name field's text changes and copies that text into
        // viewModel.recipientName; if the view model or its LiveData is null, the edit is not
        // stored anywhere.
        @Override
        public void onChange() {
            // Inverse of viewModel.recipientName.getValue().toString()
            //         is viewModel.recipientName.setValue((String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(edtRecipientName);
            // localize variables for thread safety
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.recipientName != null
            boolean viewModelRecipientNameJavaLangObjectNull = false;
            // viewModel.recipientName
            androidx.lifecycle.MutableLiveData<java.lang.String> viewModelRecipientName = null;
            // viewModel
            com.cyvezo.ui.screen.store.viewmodel.TempManualAddressViewModel viewModel = mViewModel;



            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {


                // recipientName() is fetched on each change rather than cached, so the text goes
                // to whichever view model is set at that moment.
                viewModelRecipientName = viewModel.recipientName();
                viewModelRecipientNameJavaLangObjectNull = (viewModelRecipientName) != (null);
                if (viewModelRecipientNameJavaLangObjectNull) {




                    viewModelRecipientName.setValue(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };

    /**
     * Starts with every bit set, but the constructor's invalidateAll replaces it with 0x40. Bits:
     * 0x1 recipientName, 0x2 phoneNumber, 0x4 isRecipientNameError, 0x8 isPhoneNumberError, 0x10
     * handler, 0x20 viewModel, 0x40 full refresh.
     */
    private long mDirtyFlags = -1L;

    // Constructor
    private FragmentTempRecipientBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root, @NonNull Object[] bindings) {
        // The 4 is the count of observed local fields, matching onFieldChange cases 0 to 3;
        // bindings indices 2, 5 and 3 become the name field, province label and phone input.
        super(bindingComponent, root, 4
            , (android.widget.EditText) bindings[2]
            , (android.widget.TextView) bindings[5]
            , (com.cyvezo.ui.screen.store.ui.view.PhoneInputView) bindings[3]
            );
        this.edtRecipientName.setTag(null);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.ImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView4 = (android.widget.Button) bindings[4];
        this.mboundView4.setTag(null);
        this.viewPhoneInput.setTag(null);
        setRootTag(root);
        // listeners
        mCallback19 = new com.cyvezo.generated.callback.OnClickListener(this, 1);
        mCallback20 = new com.cyvezo.generated.callback.OnClickListener(this, 2);
        // Schedules the first full bind, which is also the pass that installs the text watcher and
        // click listeners.
        invalidateAll();
    }
    public FragmentTempRecipientBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 6 is the number of view slots in the bindings array, indices 0 to 5.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns instead of OR-ing because 0x40 is part of every mask executeBindings
                // tests, so this single bit already refreshes everything.
                mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True while any bit remains, including right after construction until the first pass
            // runs.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Id 11 goes to setHandler and id 50 to setViewModel; any other id leaves the binding
     * unchanged and returns false.
     */
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (11 == variableId) {
            setHandler((com.cyvezo.ui.screen.store.ui.TempRecipientFragment.TempRecipientHandler) variable);
        }
        else if (50 == variableId) {
            setViewModel((com.cyvezo.ui.screen.store.viewmodel.TempManualAddressViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Sets bit 0x10, which only drives the phone input's handler lambdas (mask 0x50); the click
     * callbacks read mHandler at click time, so they need no rebind.
     */
    public void setHandler(@Nullable com.cyvezo.ui.screen.store.ui.TempRecipientFragment.TempRecipientHandler Handler) {
        this.mHandler = Handler;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }
    /**
     * Sets bit 0x20, which is in masks 0x61, 0x62, 0x64 and 0x68, so on the next pass all four
     * view model LiveData objects are fetched again and re-registered.
     */
    public void setViewModel(@Nullable com.cyvezo.ui.screen.store.viewmodel.TempManualAddressViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(50);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelRecipientName((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeViewModelPhoneNumber((androidx.lifecycle.MutableLiveData<com.cyvezo.ui.screen.store.model.PhoneNumber>) object, fieldId);
            case 2 :
                return onChangeViewModelIsRecipientNameError((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 3 :
                return onChangeViewModelIsPhoneNumberError((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelRecipientName(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelRecipientName, int fieldId) {
        // Only a whole-object change (BR._all) sets bit 0x1; any other field id is ignored and
        // returns false.
        if (fieldId == com.cyvezo.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelPhoneNumber(androidx.lifecycle.MutableLiveData<com.cyvezo.ui.screen.store.model.PhoneNumber> ViewModelPhoneNumber, int fieldId) {
        // Same rule for the phone number LiveData, using bit 0x2.
        if (fieldId == com.cyvezo.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIsRecipientNameError(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelIsRecipientNameError, int fieldId) {
        // Same rule for the recipient name error flag, using bit 0x4.
        if (fieldId == com.cyvezo.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIsPhoneNumberError(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelIsPhoneNumberError, int fieldId) {
        // Same rule for the phone number error flag, using bit 0x8.
        if (fieldId == com.cyvezo.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The mask is read and zeroed under the lock, so a change that arrives during binding
            // sets fresh bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int colorEdtBackgroundEdtRecipientNameRedColorV2EditTextUnderline = 0;
        com.cyvezo.ui.screen.store.ui.TempRecipientFragment.TempRecipientHandler handler = mHandler;
        com.cyvezo.ui.screen.store.model.PhoneNumber viewModelPhoneNumber = null;
        com.cyvezo.ui.screen.store.viewmodel.TempManualAddressViewModel viewModel = mViewModel;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelIsPhoneNumberError = null;
        Function0Impl handlerOnFocusChangeKotlinJvmFunctionsFu = null;
        boolean viewModelIsRecipientNameErrorGetValueJav = false;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelIsRecipientNameError = null;
        java.lang.Boolean viewModelIsRecipientNameErrorGetValue = null;
        Function0Impl1 handlerOnCountryCodeClickedKotlinJvmFunctionsFunctio = null;
        androidx.lifecycle.MutableLiveData<com.cyvezo.ui.screen.store.model.PhoneNumber> viewModelPhoneNumber1 = null;
        java.lang.Boolean viewModelIsPhoneNumberErrorJavaLangObjectNull = null;
        java.lang.String viewModelRecipientNameGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelRecipientName = null;

        // Taken for a handler change (0x10) or a full refresh (0x40).
        if ((dirtyFlags & 0x50L) != 0) {

            // With a null handler both lambdas stay null, and the phone input adapters are then
            // given null.
            if (handler != null) {
                // read handler::onFocusChange
                handlerOnFocusChangeKotlinJvmFunctionsFu = ((mHandlerOnFocusChangeKotlinJvmFunctionsFunction0 == null) ? (mHandlerOnFocusChangeKotlinJvmFunctionsFunction0 = new Function0Impl()) : mHandlerOnFocusChangeKotlinJvmFunctionsFunction0).setValue(handler);
                // read handler::onCountryCodeClicked
                handlerOnCountryCodeClickedKotlinJvmFunctionsFunctio = ((mHandlerOnCountryCodeClickedKotlinJvmFunctionsFunction0 == null) ? (mHandlerOnCountryCodeClickedKotlinJvmFunctionsFunction0 = new Function0Impl1()) : mHandlerOnCountryCodeClickedKotlinJvmFunctionsFunction0).setValue(handler);
            }
        }
        // 0x6f covers the four LiveData bits, the view model bit and the full refresh; each inner
        // block narrows this to one LiveData.
        if ((dirtyFlags & 0x6fL) != 0) {


            if ((dirtyFlags & 0x61L) != 0) {

                if (viewModel != null) {
                    // read viewModel.recipientName
                    viewModelRecipientName = viewModel.recipientName();
                }
                // Re-registering on each re-read moves observation to the current view model's
                // LiveData; with a null view model, null is passed here.
                updateLiveDataRegistration(0, viewModelRecipientName);


                if (viewModelRecipientName != null) {
                    // read viewModel.recipientName.getValue()
                    viewModelRecipientNameGetValue = viewModelRecipientName.getValue();
                }
            }
            if ((dirtyFlags & 0x62L) != 0) {

                if (viewModel != null) {
                    // read viewModel.phoneNumber
                    viewModelPhoneNumber1 = viewModel.phoneNumber();
                }
                // Same re-registration for the phone number LiveData at local field 1.
                updateLiveDataRegistration(1, viewModelPhoneNumber1);


                if (viewModelPhoneNumber1 != null) {
                    // read viewModel.phoneNumber.getValue()
                    viewModelPhoneNumber = viewModelPhoneNumber1.getValue();
                }
            }
            if ((dirtyFlags & 0x64L) != 0) {

                if (viewModel != null) {
                    // read viewModel.isRecipientNameError
                    viewModelIsRecipientNameError = viewModel.isRecipientNameError();
                }
                // Same re-registration for the recipient name error LiveData at local field 2.
                updateLiveDataRegistration(2, viewModelIsRecipientNameError);


                if (viewModelIsRecipientNameError != null) {
                    // read viewModel.isRecipientNameError.getValue()
                    viewModelIsRecipientNameErrorGetValue = viewModelIsRecipientNameError.getValue();
                }

                // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.isRecipientNameError.getValue())
                viewModelIsRecipientNameErrorGetValueJav = androidx.databinding.ViewDataBinding.safeUnbox(viewModelIsRecipientNameErrorGetValue);
                // safeUnbox turns a null error value into false. The underline therefore uses
                // v2_edit_text_underline unless the LiveData holds true, in which case it turns
                // red.
                if((dirtyFlags & 0x64L) != 0) {
                    if(viewModelIsRecipientNameErrorGetValueJav) {
                            dirtyFlags |= 0x100L;
                    }
                    else {
                            dirtyFlags |= 0x80L;
                    }
                }


                // read !androidx.databinding.ViewDataBinding.safeUnbox(viewModel.isRecipientNameError.getValue()) ? R.color.v2_edit_text_underline : R.color.red
                colorEdtBackgroundEdtRecipientNameRedColorV2EditTextUnderline = ((viewModelIsRecipientNameErrorGetValueJav) ? (getColorFromResource(edtRecipientName, R.color.red)) : (getColorFromResource(edtRecipientName, R.color.v2_edit_text_underline)));
            }
            if ((dirtyFlags & 0x68L) != 0) {

                if (viewModel != null) {
                    // read viewModel.isPhoneNumberError
                    viewModelIsPhoneNumberError = viewModel.isPhoneNumberError();
                }
                // Same re-registration for the phone number error LiveData at local field 3.
                updateLiveDataRegistration(3, viewModelIsPhoneNumberError);


                if (viewModelIsPhoneNumberError != null) {
                    // read viewModel.isPhoneNumberError.getValue()
                    viewModelIsPhoneNumberErrorJavaLangObjectNull = viewModelIsPhoneNumberError.getValue();
                }
            }
        }
        if ((dirtyFlags & 0x64L) != 0) {

            // setBackgroundTintList needs API 21; on older devices the colour is worked out but
            // not applied.
            if (getBuildSdkInt() >= 21) {

                this.edtRecipientName.setBackgroundTintList(androidx.databinding.adapters.Converters.convertColorToColorStateList(colorEdtBackgroundEdtRecipientNameRedColorV2EditTextUnderline));
            }
        }
        // Runs on a recipientName change, a view model change or a full refresh (0x61 = 0x1 | 0x20
        // | 0x40).
        if ((dirtyFlags & 0x61L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.edtRecipientName, viewModelRecipientNameGetValue);
        }
        // The listeners depend on no variable, so they are installed only on a full refresh: once
        // after construction, and again whenever invalidateAll is called.
        if ((dirtyFlags & 0x40L) != 0) {

            // Only the inverse listener is passed; the before, on and after text change callbacks
            // are all null.
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.edtRecipientName, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, edtRecipientNameandroidTextAttrChanged);
            this.mboundView1.setOnClickListener(mCallback19);
            this.mboundView4.setOnClickListener(mCallback20);
        }
        if ((dirtyFlags & 0x50L) != 0) {

            // Both adapters receive the handler lambdas, which are null when no handler is set.
            com.cyvezo.ui.screen.store.adapter.binding.PhoneInputViewBindingAdapterKt.onCountryCodeClicked(this.viewPhoneInput, (handlerOnCountryCodeClickedKotlinJvmFunctionsFunctio));
            com.cyvezo.ui.screen.store.adapter.binding.PhoneInputViewBindingAdapterKt.onFocusChange(this.viewPhoneInput, (handlerOnFocusChangeKotlinJvmFunctionsFu));
        }
        if ((dirtyFlags & 0x62L) != 0) {

            // The adapter is given the phone number LiveData itself, not the value read from it
            // above.
            com.cyvezo.ui.screen.store.adapter.binding.PhoneInputViewBindingAdapterKt.phoneData(this.viewPhoneInput, viewModelPhoneNumber1);
        }
        if ((dirtyFlags & 0x68L) != 0) {

            // The adapter is given the phone error LiveData itself, not its unwrapped value.
            com.cyvezo.ui.screen.store.adapter.binding.PhoneInputViewBindingAdapterKt.isError(this.viewPhoneInput, viewModelIsPhoneNumberError);
        }
    }
    // callback impls
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // Source ids match the listeners built in the constructor: 1 for the back icon and 2 for
        // the confirm button. Each case copies mHandler into a local, so the null check and the
        // call use the same handler even if setHandler runs in between.
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                // handler
                com.cyvezo.ui.screen.store.ui.TempRecipientFragment.TempRecipientHandler handler = mHandler;
                // handler != null
                boolean handlerJavaLangObjectNull = false;



                handlerJavaLangObjectNull = (handler) != (null);
                if (handlerJavaLangObjectNull) {


                    handler.onBackClicked();
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                // handler
                com.cyvezo.ui.screen.store.ui.TempRecipientFragment.TempRecipientHandler handler = mHandler;
                // handler != null
                boolean handlerJavaLangObjectNull = false;



                handlerJavaLangObjectNull = (handler) != (null);
                if (handlerJavaLangObjectNull) {


                    handler.onConfirmAddRecipient();
                }
                break;
            }
        }
    }

    /**
     * Adapts the handler's onFocusChange to a Kotlin no-argument function for the phone input
     * adapter.
     */
    public static class Function0Impl  implements kotlin.jvm.functions.Function0<kotlin.Unit> {
         private com.cyvezo.ui.screen.store.ui.TempRecipientFragment.TempRecipientHandler value;
        public Function0Impl setValue(com.cyvezo.ui.screen.store.ui.TempRecipientFragment.TempRecipientHandler value) {
            this.value = value;
            // A null handler makes this return null, so the adapter gets null instead of a
            // function whose invoke would call through a null value.
            return ((value) == null) ? null : this;
        }

        @Override
        public kotlin.Unit invoke() {
            this.value.onFocusChange();
            return null;
        }
    }
    /**
     * Adapts the handler's onCountryCodeClicked in the same way, including returning null for a
     * null handler.
     */
    public static class Function0Impl1  implements kotlin.jvm.functions.Function0<kotlin.Unit> {
         private com.cyvezo.ui.screen.store.ui.TempRecipientFragment.TempRecipientHandler value;
        public Function0Impl1 setValue(com.cyvezo.ui.screen.store.ui.TempRecipientFragment.TempRecipientHandler value) {
            this.value = value;
            return ((value) == null) ? null : this;
        }

        @Override
        public kotlin.Unit invoke() {
            this.value.onCountryCodeClicked();
            return null;
        }
    }
}
