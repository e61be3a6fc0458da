/*
 * Binds a manual address form to a TempManualAddressViewModel and a click handler. Eight LiveData
 * values from the view model fill the province, district, postal-code and address views, and turn
 * their tint and hint colours red on error. Text typed into the address field is written back into
 * manualAddressDetail. Changes reach the views through the bit set mDirtyFlags: setters and
 * LiveData observers set bits under the object lock, and requestRebind schedules a pass.
 * executeBindings then takes and clears the bits, reads only the values whose bits are set, and
 * updates only the views that depend on them. Five click listeners route taps to the handler by
 * source id.
 */
package com.cyvezo.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cyvezo.R;

/**
 * Implements the click callback listener so that the five listener objects built in the
 * constructor can call back into _internalCallbackOnClick with their own source id.
 */
public class FragmentTempManualAddressBindingImpl extends FragmentTempManualAddressBinding implements com.cyvezo.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views reached by resource id rather than by binding tag, each mapped to its slot in the
        // bindings array. Slots 8 to 13 are the label, guideline and error views handed to the
        // parent constructor.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.tvProvinceLabel, 8);
        sViewsWithIds.put(R.id.guideline_end, 9);
        sViewsWithIds.put(R.id.tvDistrictLabel, 10);
        sViewsWithIds.put(R.id.tvPostalCodeLabel, 11);
        sViewsWithIds.put(R.id.tvAddressLabel, 12);
        sViewsWithIds.put(R.id.tvAddressDetailError, 13);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;
    /**
     * Image view at slot 1; its taps carry source id 1, which calls onBackClicked.
     */
    @NonNull
    private final android.widget.ImageView mboundView1;
    /**
     * Frame at slot 2; its taps carry source id 2, which calls onProvinceClicked.
     */
    @NonNull
    private final android.widget.FrameLayout mboundView2;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback35;
    @Nullable
    private final android.view.View.OnClickListener mCallback36;
    @Nullable
    private final android.view.View.OnClickListener mCallback37;
    @Nullable
    private final android.view.View.OnClickListener mCallback38;
    /**
     * The field suffixes do not match the ids: mCallback34 carries source id 1 and mCallback35 to
     * mCallback38 carry ids 2 to 5. The switch in _internalCallbackOnClick goes by those ids, not
     * by the field names.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback34;
    // Inverse Binding Event Handlers
    private androidx.databinding.InverseBindingListener edtAddressandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        // Runs on each edit of edtAddress once setTextWatcher has attached it. It copies the text
        // into manualAddressDetail, whose observer sets bit 0x4 and schedules a pass that pushes
        // the same text back into edtAddress.
        @Override
        public void onChange() {
            // Inverse of viewModel.manualAddressDetail().getValue()
            java.lang.String text = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(edtAddress);
            // mViewModel is read at change time, so text typed while no view model is set, or
            // while manualAddressDetail() returns null, is not stored anywhere.
            com.cyvezo.ui.screen.store.viewmodel.TempManualAddressViewModel viewModel = mViewModel;
            if (viewModel != null) {
                androidx.lifecycle.MutableLiveData<java.lang.String> viewModelManualAddressDetail = viewModel.manualAddressDetail();
                if (viewModelManualAddressDetail != null) {
                    // setValue rather than postValue: text change callbacks arrive on the main
                    // thread, and the new value is visible to readers at once.
                    viewModelManualAddressDetail.setValue(text);
                }
            }
        }
    };

    /**
     * mapBindings fills a 14-slot array with the layout's views, finding those in sViewsWithIds by
     * id. sIncludes is null, so no included layouts are bound.
     */
    public FragmentTempManualAddressBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private FragmentTempManualAddressBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 8 passed here is the number of LiveData observation slots, matching localFieldId 0
        // to 7 in onFieldChange and updateLiveDataRegistration.
        super(bindingComponent, root, 8
            , (android.widget.Button) bindings[7]
            , (android.widget.EditText) bindings[6]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[8]
            );
        this.btnConfirm.setTag(null);
        this.edtAddress.setTag(null);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.ImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.FrameLayout) bindings[2];
        this.mboundView2.setTag(null);
        this.tvDistrict.setTag(null);
        this.tvPostalCode.setTag(null);
        this.tvProvince.setTag(null);
        // Stores this binding on the root view, which is how the binding can later be looked up
        // from that view.
        setRootTag(root);
        // Listeners
        mCallback35 = new com.cyvezo.generated.callback.OnClickListener(this, 2);
        mCallback36 = new com.cyvezo.generated.callback.OnClickListener(this, 3);
        mCallback37 = new com.cyvezo.generated.callback.OnClickListener(this, 4);
        mCallback38 = new com.cyvezo.generated.callback.OnClickListener(this, 5);
        mCallback34 = new com.cyvezo.generated.callback.OnClickListener(this, 1);
        // Sets bit 0x400 and schedules the first pass. That pass attaches listeners and the text
        // watcher and, because 0x400 is part of every mask in executeBindings, reads all eight
        // LiveData values.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites rather than ORs the flags: 0x400 alone makes every block in
                // executeBindings run, so any other pending bits add nothing. In the constructor
                // this also replaces the all-ones initial value of mDirtyFlags.
                mDirtyFlags = 0x400L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, including the handler bit 0x100, even though no view
            // depends on it.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Ids 11 and 50 select the handler and view model setters. Any other id returns false and
        // changes nothing, and a value of the wrong type fails the cast with ClassCastException.
        if (11 == variableId) {
            setHandler((com.cyvezo.ui.screen.store.ui.TempManualAddressFragment.TempManualAddressHandler) variable);
        }
        else if (50 == variableId) {
            setViewModel((com.cyvezo.ui.screen.store.viewmodel.TempManualAddressViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setHandler(@Nullable com.cyvezo.ui.screen.store.ui.TempManualAddressFragment.TempManualAddressHandler Handler) {
        this.mHandler = Handler;
        synchronized(this) {
            // Bit 0x100 is tested by no block in executeBindings, since the click callbacks read
            // mHandler at tap time; a new handler takes effect at the next tap without any view
            // update.
            mDirtyFlags |= 0x100L;
        }
        // Informs callbacks registered on this binding that variable 11 changed; requestRebind
        // then schedules executeBindings.
        notifyPropertyChanged(11);
        super.requestRebind();
    }
    public void setViewModel(@Nullable com.cyvezo.ui.screen.store.viewmodel.TempManualAddressViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x200 is in every view-model mask, so the next pass re-reads all eight LiveData
            // values and re-points every observation slot. With a null view model each slot is
            // cleared, texts become null and every colour falls back to the non-error one.
            mDirtyFlags |= 0x200L;
        }
        notifyPropertyChanged(50);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Called when an observed LiveData changes; the slot picks the bit, from slot 0 giving 0x1
        // up to slot 7 giving 0x80. A true result makes the parent request a rebind, and an
        // unknown slot returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelIsProvinceError((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeViewModelIsAddressDetailError((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 2 :
                return onChangeViewModelManualAddressDetail((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeViewModelIsPostalCodeError((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 4 :
                return onChangeViewModelIsDistrictError((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 5 :
                return onChangeViewModelSelectedDistrict((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 6 :
                return onChangeViewModelSelectedProvince((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 7 :
                return onChangeViewModelSelectedPostalCode((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelIsProvinceError(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelIsProvinceError, int fieldId) {
        // Only the all-fields notification id marks the bit; any other field id returns false and
        // causes no rebind. The seven handlers below follow the same pattern with their own bit.
        if (fieldId == com.cyvezo.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIsAddressDetailError(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelIsAddressDetailError, int fieldId) {
        if (fieldId == com.cyvezo.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelManualAddressDetail(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelManualAddressDetail, int fieldId) {
        if (fieldId == com.cyvezo.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIsPostalCodeError(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelIsPostalCodeError, int fieldId) {
        if (fieldId == com.cyvezo.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIsDistrictError(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelIsDistrictError, int fieldId) {
        if (fieldId == com.cyvezo.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelSelectedDistrict(androidx.lifecycle.LiveData<java.lang.String> ViewModelSelectedDistrict, int fieldId) {
        if (fieldId == com.cyvezo.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelSelectedProvince(androidx.lifecycle.LiveData<java.lang.String> ViewModelSelectedProvince, int fieldId) {
        if (fieldId == com.cyvezo.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelSelectedPostalCode(androidx.lifecycle.LiveData<java.lang.String> ViewModelSelectedPostalCode, int fieldId) {
        if (fieldId == com.cyvezo.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and clear under the lock: a change arriving while views are being updated sets
        // fresh bits and triggers another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelSelectedDistrictGetValue = null;
        java.lang.String viewModelSelectedProvinceGetValue = null;
        java.lang.String viewModelManualAddressDetailGetValue = null;
        java.lang.String viewModelSelectedPostalCodeGetValue = null;
        androidx.lifecycle.LiveData<java.lang.String> viewModelSelectedProvince = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelManualAddressDetail = null;
        com.cyvezo.ui.screen.store.ui.TempManualAddressFragment.TempManualAddressHandler handler = mHandler;
        androidx.lifecycle.LiveData<java.lang.String> viewModelSelectedDistrict = null;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelIsPostalCodeError = null;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelIsProvinceError1 = null;
        com.cyvezo.ui.screen.store.viewmodel.TempManualAddressViewModel viewModel = mViewModel;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelIsDistrictError = null;
        androidx.lifecycle.LiveData<java.lang.String> viewModelSelectedPostalCode = null;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelIsAddressDetailError = null;
        java.lang.Boolean viewModelIsDistrictErrorGetValue1 = null;
        boolean androidxDatabindingViewDataBindingSafeUnboxViewModelIsDistrictErrorViewModelIsDistrictErrorViewModelIsDistrictErrorViewModelIsDistrictError = false;
        boolean androidxDatabindingViewDataBindingSafeUnboxViewModelIsPostalCodeErrorViewModelIsPostalCodeErrorViewModelIsPostalCodeErrorViewModelIsPostalCodeError = false;
        java.lang.Boolean viewModelIsPostalCodeErrorGetValue2 = null;
        java.lang.Boolean viewModelIsAddressDetailErrorGetValue = null;
        java.lang.Boolean viewModelIsProvinceErrorGetValue = null;
        int tvProvinceAndroidColorRedTvProvinceAndroidColorV2EditTextUnderline = 0;
        boolean androidxDatabindingViewDataBindingSafeUnboxViewModelIsProvinceErrorViewModelIsProvinceError = false;
        int edtAddressAndroidColorV2EditTextUnderlineEdtAddressAndroidColorRed = 0;
        int tvProvinceAndroidColorRedTvProvinceAndroidColorV2Description = 0;
        int tvPostalCodeAndroidColorV2EditTextUnderlineTvPostalCodeAndroidColorRed = 0;
        boolean androidxDatabindingViewDataBindingSafeUnboxViewModelIsAddressDetailErrorViewModelIsAddressDetailError = false;
        int tvDistrictAndroidColorRedTvDistrictAndroidColorV2EditTextUnderline = 0;

        // 0x6ff covers the invalidate-all bit, the view model bit and all eight LiveData bits, but
        // not the handler bit 0x100. A handler-only change therefore skips every view-model read.
        if ((dirtyFlags & 0x6ffL) != 0) {


            // Example: a province error change sets only 0x1, so 0x601 matches while 0x602, 0x604
            // and the other masks do not. Only the province colours are recomputed, and only
            // tvProvince is updated below.
            if ((dirtyFlags & 0x601L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.isProvinceError()
                        viewModelIsProvinceError1 = viewModel.isProvinceError();
                    }
                    // Points slot 0 at the LiveData just read, or clears it when null, so later
                    // changes arrive through onFieldChange with localFieldId 0.
                    updateLiveDataRegistration(0, viewModelIsProvinceError1);


                    if (viewModelIsProvinceError1 != null) {
                        // read viewModel.isProvinceError().getValue()
                        viewModelIsProvinceErrorGetValue = viewModelIsProvinceError1.getValue();
                    }

                    // safeUnbox turns a null Boolean into false, so a missing view model or an
                    // unset error value shows the normal colours.
                    androidxDatabindingViewDataBindingSafeUnboxViewModelIsProvinceErrorViewModelIsProvinceError = androidx.databinding.ViewDataBinding.safeUnbox(viewModelIsProvinceErrorGetValue);
                // The extra bits set here live only in this local copy, record which colour branch
                // was taken, and never reach mDirtyFlags.
                if((dirtyFlags & 0x601L) != 0) {
                    if(androidxDatabindingViewDataBindingSafeUnboxViewModelIsProvinceErrorViewModelIsProvinceError) {
                            dirtyFlags |= 0x1000L;
                            dirtyFlags |= 0x100000L;
                    }
                    else {
                            dirtyFlags |= 0x800L;
                            dirtyFlags |= 0x80000L;
                    }
                }
                    // Province takes two colours. On error both are red; otherwise the background
                    // tint uses the underline colour and the hint text uses the description
                    // colour.
                    tvProvinceAndroidColorRedTvProvinceAndroidColorV2EditTextUnderline = androidxDatabindingViewDataBindingSafeUnboxViewModelIsProvinceErrorViewModelIsProvinceError ?
                        getColorFromResource(tvProvince, R.color.red) : getColorFromResource(tvProvince, R.color.v2_edit_text_underline);
                    tvProvinceAndroidColorRedTvProvinceAndroidColorV2Description = androidxDatabindingViewDataBindingSafeUnboxViewModelIsProvinceErrorViewModelIsProvinceError ?
                        getColorFromResource(tvProvince, R.color.red) : getColorFromResource(tvProvince, R.color.v2_description);
            }

            // Address detail error yields one colour, red or the underline colour, which becomes
            // edtAddress's background tint; the error label at slot 13 is not changed here.
            if ((dirtyFlags & 0x602L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.isAddressDetailError()
                        viewModelIsAddressDetailError = viewModel.isAddressDetailError();
                    }
                    updateLiveDataRegistration(1, viewModelIsAddressDetailError);


                    if (viewModelIsAddressDetailError != null) {
                        // read viewModel.isAddressDetailError().getValue()
                        viewModelIsAddressDetailErrorGetValue = viewModelIsAddressDetailError.getValue();
                    }

                    androidxDatabindingViewDataBindingSafeUnboxViewModelIsAddressDetailErrorViewModelIsAddressDetailError = androidx.databinding.ViewDataBinding.safeUnbox(viewModelIsAddressDetailErrorGetValue);
                if((dirtyFlags & 0x602L) != 0) {
                    if(androidxDatabindingViewDataBindingSafeUnboxViewModelIsAddressDetailErrorViewModelIsAddressDetailError) {
                            dirtyFlags |= 0x40000L;
                    }
                    else {
                            dirtyFlags |= 0x20000L;
                    }
                }
                    edtAddressAndroidColorV2EditTextUnderlineEdtAddressAndroidColorRed = androidxDatabindingViewDataBindingSafeUnboxViewModelIsAddressDetailErrorViewModelIsAddressDetailError ?
                        getColorFromResource(edtAddress, R.color.red) : getColorFromResource(edtAddress, R.color.v2_edit_text_underline);
            }

            // This LiveData is both the source of edtAddress's text and the target of the text
            // watcher, so this block also runs after every keystroke that sets a new value.
            if ((dirtyFlags & 0x604L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.manualAddressDetail()
                        viewModelManualAddressDetail = viewModel.manualAddressDetail();
                    }
                    updateLiveDataRegistration(2, viewModelManualAddressDetail);


                    if (viewModelManualAddressDetail != null) {
                        // read viewModel.manualAddressDetail().getValue()
                        viewModelManualAddressDetailGetValue = viewModelManualAddressDetail.getValue();
                    }
            }

            if ((dirtyFlags & 0x608L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.isPostalCodeError()
                        viewModelIsPostalCodeError = viewModel.isPostalCodeError();
                    }
                    updateLiveDataRegistration(3, viewModelIsPostalCodeError);


                    if (viewModelIsPostalCodeError != null) {
                        // read viewModel.isPostalCodeError().getValue()
                        viewModelIsPostalCodeErrorGetValue2 = viewModelIsPostalCodeError.getValue();
                    }

                    androidxDatabindingViewDataBindingSafeUnboxViewModelIsPostalCodeErrorViewModelIsPostalCodeErrorViewModelIsPostalCodeErrorViewModelIsPostalCodeError = androidx.databinding.ViewDataBinding.safeUnbox(viewModelIsPostalCodeErrorGetValue2);
                if((dirtyFlags & 0x608L) != 0) {
                    if(androidxDatabindingViewDataBindingSafeUnboxViewModelIsPostalCodeErrorViewModelIsPostalCodeErrorViewModelIsPostalCodeErrorViewModelIsPostalCodeError) {
                            dirtyFlags |= 0x4000L;
                    }
                    else {
                            dirtyFlags |= 0x2000L;
                    }
                }
                    tvPostalCodeAndroidColorV2EditTextUnderlineTvPostalCodeAndroidColorRed = androidxDatabindingViewDataBindingSafeUnboxViewModelIsPostalCodeErrorViewModelIsPostalCodeErrorViewModelIsPostalCodeErrorViewModelIsPostalCodeError ?
                        getColorFromResource(tvPostalCode, R.color.red) : getColorFromResource(tvPostalCode, R.color.v2_edit_text_underline);
            }

            // District and postal code errors follow the same rule: red on error, otherwise the
            // underline colour, used only for the view's background tint.
            if ((dirtyFlags & 0x610L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.isDistrictError()
                        viewModelIsDistrictError = viewModel.isDistrictError();
                    }
                    updateLiveDataRegistration(4, viewModelIsDistrictError);


                    if (viewModelIsDistrictError != null) {
                        // read viewModel.isDistrictError().getValue()
                        viewModelIsDistrictErrorGetValue1 = viewModelIsDistrictError.getValue();
                    }

                    androidxDatabindingViewDataBindingSafeUnboxViewModelIsDistrictErrorViewModelIsDistrictErrorViewModelIsDistrictErrorViewModelIsDistrictError = androidx.databinding.ViewDataBinding.safeUnbox(viewModelIsDistrictErrorGetValue1);
                if((dirtyFlags & 0x610L) != 0) {
                    if(androidxDatabindingViewDataBindingSafeUnboxViewModelIsDistrictErrorViewModelIsDistrictErrorViewModelIsDistrictErrorViewModelIsDistrictError) {
                            dirtyFlags |= 0x10000L;
                    }
                    else {
                            dirtyFlags |= 0x8000L;
                    }
                }
                    tvDistrictAndroidColorRedTvDistrictAndroidColorV2EditTextUnderline = androidxDatabindingViewDataBindingSafeUnboxViewModelIsDistrictErrorViewModelIsDistrictErrorViewModelIsDistrictErrorViewModelIsDistrictError ?
                        getColorFromResource(tvDistrict, R.color.red) : getColorFromResource(tvDistrict, R.color.v2_edit_text_underline);
            }

            // The three selection values are plain strings with no unboxing; a null value reaches
            // setText below as null.
            if ((dirtyFlags & 0x620L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.selectedDistrict()
                        viewModelSelectedDistrict = viewModel.selectedDistrict();
                    }
                    updateLiveDataRegistration(5, viewModelSelectedDistrict);


                    if (viewModelSelectedDistrict != null) {
                        // read viewModel.selectedDistrict().getValue()
                        viewModelSelectedDistrictGetValue = viewModelSelectedDistrict.getValue();
                    }
            }

            if ((dirtyFlags & 0x640L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.selectedProvince()
                        viewModelSelectedProvince = viewModel.selectedProvince();
                    }
                    updateLiveDataRegistration(6, viewModelSelectedProvince);


                    if (viewModelSelectedProvince != null) {
                        // read viewModel.selectedProvince().getValue()
                        viewModelSelectedProvinceGetValue = viewModelSelectedProvince.getValue();
                    }
            }

            if ((dirtyFlags & 0x680L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.selectedPostalCode()
                        viewModelSelectedPostalCode = viewModel.selectedPostalCode();
                    }
                    updateLiveDataRegistration(7, viewModelSelectedPostalCode);


                    if (viewModelSelectedPostalCode != null) {
                        // read viewModel.selectedPostalCode().getValue()
                        viewModelSelectedPostalCodeGetValue = viewModelSelectedPostalCode.getValue();
                    }
            }
        }
        // Listeners and the text watcher are attached only on a 0x400 pass, which invalidateAll
        // triggers. They stay in place across later passes and read mHandler and mViewModel when
        // they fire.
        if ((dirtyFlags & 0x400L) != 0) {

            this.btnConfirm.setOnClickListener(mCallback38);
            // Null is passed for the before, on and after callbacks, with the inverse listener
            // last, so each edit only drives the write-back into manualAddressDetail.
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.edtAddress, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, edtAddressandroidTextAttrChanged);
            this.mboundView1.setOnClickListener(mCallback34);
            this.mboundView2.setOnClickListener(mCallback35);
            this.tvDistrict.setOnClickListener(mCallback36);
            this.tvPostalCode.setOnClickListener(mCallback37);
        }
        if ((dirtyFlags & 0x602L) != 0) {

            // setBackgroundTintList needs API level 21. On older devices the error colour is not
            // applied to this field's tint.
            if (getBuildSdkInt() >= 21) {
                this.edtAddress.setBackgroundTintList(androidx.databinding.adapters.Converters.convertColorToColorStateList(edtAddressAndroidColorV2EditTextUnderlineEdtAddressAndroidColorRed));
            }
        }
        if ((dirtyFlags & 0x604L) != 0) {

            // The adapter's setText leaves the view alone when the text is unchanged. This stops
            // the write-back loop from rewriting the field and moving the cursor on each
            // keystroke.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.edtAddress, viewModelManualAddressDetailGetValue);
        }
        if ((dirtyFlags & 0x610L) != 0) {

            if (getBuildSdkInt() >= 21) {
                this.tvDistrict.setBackgroundTintList(androidx.databinding.adapters.Converters.convertColorToColorStateList(tvDistrictAndroidColorRedTvDistrictAndroidColorV2EditTextUnderline));
            }
        }
        if ((dirtyFlags & 0x620L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvDistrict, viewModelSelectedDistrictGetValue);
        }
        if ((dirtyFlags & 0x608L) != 0) {

            if (getBuildSdkInt() >= 21) {
                this.tvPostalCode.setBackgroundTintList(androidx.databinding.adapters.Converters.convertColorToColorStateList(tvPostalCodeAndroidColorV2EditTextUnderlineTvPostalCodeAndroidColorRed));
            }
        }
        if ((dirtyFlags & 0x680L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvPostalCode, viewModelSelectedPostalCodeGetValue);
        }
        if ((dirtyFlags & 0x601L) != 0) {

            // tvProvince is the only view whose hint colour is bound, and the hint colour is set
            // on any API level; only the tint is guarded.
            this.tvProvince.setHintTextColor(tvProvinceAndroidColorRedTvProvinceAndroidColorV2Description);
            if (getBuildSdkInt() >= 21) {
                this.tvProvince.setBackgroundTintList(androidx.databinding.adapters.Converters.convertColorToColorStateList(tvProvinceAndroidColorRedTvProvinceAndroidColorV2EditTextUnderline));
            }
        }
        if ((dirtyFlags & 0x640L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvProvince, viewModelSelectedProvinceGetValue);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // Dispatches on the source id fixed in the constructor: 1 back, 2 province, 3 district, 4
        // postal code, 5 confirm.
        switch(sourceId) {
            case 1: {
                // handler
                com.cyvezo.ui.screen.store.ui.TempManualAddressFragment.TempManualAddressHandler handler = mHandler;
                // handler != null
                boolean handlerJavaLangObjectNull = false;

                // With no handler set the tap is ignored rather than failing; all five cases check
                // this the same way.
                handlerJavaLangObjectNull = (handler) != (null);
                if (handlerJavaLangObjectNull) {

                    handler.onBackClicked();
                }
                break;
            }
            case 2: {
                // handler
                com.cyvezo.ui.screen.store.ui.TempManualAddressFragment.TempManualAddressHandler handler = mHandler;
                // handler != null
                boolean handlerJavaLangObjectNull = false;

                handlerJavaLangObjectNull = (handler) != (null);
                if (handlerJavaLangObjectNull) {

                    handler.onProvinceClicked();
                }
                break;
            }
            case 3: {
                // handler
                com.cyvezo.ui.screen.store.ui.TempManualAddressFragment.TempManualAddressHandler handler = mHandler;
                // handler != null
                boolean handlerJavaLangObjectNull = false;

                handlerJavaLangObjectNull = (handler) != (null);
                if (handlerJavaLangObjectNull) {

                    handler.onDistrictClicked();
                }
                break;
            }
            case 4: {
                // handler
                com.cyvezo.ui.screen.store.ui.TempManualAddressFragment.TempManualAddressHandler handler = mHandler;
                // handler != null
                boolean handlerJavaLangObjectNull = false;

                handlerJavaLangObjectNull = (handler) != (null);
                if (handlerJavaLangObjectNull) {

                    handler.onPostalCodeClicked();
                }
                break;
            }
            case 5: {
                // handler
                com.cyvezo.ui.screen.store.ui.TempManualAddressFragment.TempManualAddressHandler handler = mHandler;
                // handler != null
                boolean handlerJavaLangObjectNull = false;

                handlerJavaLangObjectNull = (handler) != (null);
                if (handlerJavaLangObjectNull) {

                    handler.onConfirmClicked();
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
