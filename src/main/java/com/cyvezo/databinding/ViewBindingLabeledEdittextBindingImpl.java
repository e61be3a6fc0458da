/*
 * Binds a labeled text field: a FrameLayout root holding a label TextView and an EditText, driven
 * by six variables. Each setter stores its value, sets one bit in mDirtyFlags and requests a
 * rebind. The two LiveData variables are also registered in local field slots 0 and 1, so later
 * value changes return through onFieldChange and set the same bits. executeBindings takes and
 * clears the bits under the object lock, then updates only the views whose mask matches. Bit 0x40
 * means a full refresh and is part of every mask. The constructor calls invalidateAll so that the
 * first pass writes every view.
 */
package com.cyvezo.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.cyvezo.R;

public class ViewBindingLabeledEdittextBindingImpl extends ViewBindingLabeledEdittextBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Both tables are null because the layout has no included layouts and no views found only
        // by id, so mapBindings finds every view by its binding index.
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    private final android.widget.FrameLayout mboundView0;
    /**
     * Label view; executeBindings sets its text from label and its text color from isValid.
     */
    private final android.widget.TextView mboundView1;
    /**
     * Input view; it receives the data text, focusable and cursor state, max lines, the underline
     * tint and the text watcher.
     */
    private final android.widget.EditText mboundView2;

    public ViewBindingLabeledEdittextBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root's view tree and returns an array of 3 views: index 0 is the
        // root, 1 the label and 2 the input. The private constructor reads them by those indices.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ViewBindingLabeledEdittextBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 2 is the count of local observable fields, matching the LiveData slots 0 (data) and 1
        // (isValid) used by updateLiveDataRegistration.
        super(bindingComponent, root, 2
        );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        // Clears the binding tag the layout put on the view, which mapBindings has already used to
        // find it.
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.EditText) bindings[2];
        this.mboundView2.setTag(null);
        // Stores this binding on the root view so it can be looked up from that view later.
        setRootTag(root);
        // Replaces the all-ones field initializer with the full-refresh bit, so the first pass
        // writes every view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This is an assignment, not an OR: pending bits are replaced by 0x40, and because
                // every mask in executeBindings contains 0x40, the next pass updates all views.
                mDirtyFlags = 0x40L;
        }
        // Only schedules a pass; the views change when executeBindings runs.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, including the full-refresh bit, means a pass is still owed.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Dispatches on the variable id, and each setter passes the same id to
        // notifyPropertyChanged. An unknown id returns false and changes nothing. A value of the
        // wrong type for a known id throws ClassCastException at the cast.
        boolean variableSet = true;
        if (20 == variableId) {
            setMaxLines((java.lang.Integer) variable);
        }
        else if (14 == variableId) {
            setIsEnable((java.lang.Boolean) variable);
        }
        else if (19 == variableId) {
            setLabel((java.lang.String) variable);
        }
        else if (48 == variableId) {
            setTextWatcher((com.cyvezo.ui.screen.store.adapter.binding.OnTextChanged) variable);
        }
        else if (8 == variableId) {
            setData((androidx.lifecycle.MutableLiveData<java.lang.String>) variable);
        }
        else if (16 == variableId) {
            setIsValid((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setMaxLines(@Nullable java.lang.Integer MaxLines) {
        // Each setter works in the same order: store the value, set its bit under the lock, notify
        // the property id, then request a rebind. Example: setMaxLines(null) sets bit 0x4,
        // safeUnbox turns null into 0, and the input gets setMaxLines(0).
        this.mMaxLines = MaxLines;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(20);
        super.requestRebind();
    }
    @Override
    public void setIsEnable(@Nullable java.lang.Boolean IsEnable) {
        // Bit 0x8 passes mask 0x48. A null isEnable unboxes to false, which makes the input
        // unfocusable.
        this.mIsEnable = IsEnable;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(14);
        super.requestRebind();
    }
    @Override
    public void setLabel(@Nullable java.lang.String Label) {
        // Bit 0x10 passes only mask 0x50, so only the label text is rewritten.
        this.mLabel = Label;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }
    @Override
    public void setTextWatcher(@Nullable com.cyvezo.ui.screen.store.adapter.binding.OnTextChanged TextWatcher) {
        // Bit 0x20 passes mask 0x60, which passes the watcher, possibly null, to the binding
        // adapter for the input.
        this.mTextWatcher = TextWatcher;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(48);
        super.requestRebind();
    }
    @Override
    public void setData(@Nullable androidx.lifecycle.MutableLiveData<java.lang.String> Data) {
        // Registration runs before the store, so the observer in slot 0 follows the new LiveData
        // and its value changes reach onFieldChange with localFieldId 0.
        updateLiveDataRegistration(0, Data);
        this.mData = Data;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }
    @Override
    public void setIsValid(@Nullable androidx.lifecycle.MutableLiveData<java.lang.Boolean> IsValid) {
        // Uses the same pattern in slot 1, so isValid value changes arrive as localFieldId 1 and
        // set bit 0x2.
        updateLiveDataRegistration(1, IsValid);
        this.mIsValid = IsValid;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateLiveDataRegistration. Returning true reports a
        // change that needs a rebind, and an unknown slot returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeData((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeIsValid((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeData(androidx.lifecycle.MutableLiveData<java.lang.String> Data, int fieldId) {
        // Only fieldId 0 sets bit 0x1. Any other id returns false and leaves the flags alone.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeIsValid(androidx.lifecycle.MutableLiveData<java.lang.Boolean> IsValid, int fieldId) {
        // Follows the same rule for isValid, setting bit 0x2.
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
        // The bits are taken and cleared under the lock, so a setter or LiveData change during
        // this pass sets fresh bits for a later pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Fields are read once into locals, and every step below works on these copies.
        java.lang.Integer maxLines = mMaxLines;
        java.lang.Boolean isEnable = mIsEnable;
        int selfisValidTvColor2131100252mIsValidGetValueTvColor = 0;
        java.lang.String label = mLabel;
        com.cyvezo.ui.screen.store.adapter.binding.OnTextChanged textWatcher = mTextWatcher;
        androidx.lifecycle.MutableLiveData<java.lang.String> data = mData;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> isValid = mIsValid;
        java.lang.String dataGetValue = null;
        java.lang.Boolean isValidGetValue = null;
        int selfisValidUnderlineColor2131100074mIsValidGetValueUnderlineColor = 0;
        int androidxDatabindingViewDataBindingSafeUnboxMaxLines = 0;
        boolean androidxDatabindingViewDataBindingSafeUnboxIsValidGetValue = false;
        boolean androidxDatabindingViewDataBindingSafeUnboxIsEnableJavaLangBoolean = false;

        // Mask 0x44 means maxLines (0x4) or a full refresh (0x40). Example: after only setLabel,
        // dirtyFlags is 0x10, this test fails and max lines is left unchanged.
        if ((dirtyFlags & 0x44L) != 0) {
                    androidxDatabindingViewDataBindingSafeUnboxMaxLines = androidx.databinding.ViewDataBinding.safeUnbox(maxLines);
        }
        // safeUnbox turns a null isEnable into false.
        if ((dirtyFlags & 0x48L) != 0) {

                    // read androidx.databinding.ViewDataBinding.safeUnbox(isEnable)
                    androidxDatabindingViewDataBindingSafeUnboxIsEnableJavaLangBoolean = androidx.databinding.ViewDataBinding.safeUnbox(isEnable);
                    if (androidxDatabindingViewDataBindingSafeUnboxIsEnableJavaLangBoolean) {
                            dirtyFlags |= 0x100L;
                    }
                    else {
                            dirtyFlags |= 0x80L;
                    }
        }
        // Mask 0x41 means data changed or a full refresh. A null LiveData leaves dataGetValue
        // null, and that null is the text given to the input.
        if ((dirtyFlags & 0x41L) != 0) {

                    if (data != null) {
                        // read data.getValue()
                        dataGetValue = data.getValue();
                    }
        }
        // Mask 0x42 means isValid changed or a full refresh. A null LiveData or a null value
        // unboxes to false.
        if ((dirtyFlags & 0x42L) != 0) {



                if (isValid != null) {
                    // read isValid.getValue()
                    isValidGetValue = isValid.getValue();
                }
                // read androidx.databinding.ViewDataBinding.safeUnbox(isValid.getValue())
                androidxDatabindingViewDataBindingSafeUnboxIsValidGetValue = androidx.databinding.ViewDataBinding.safeUnbox(isValidGetValue);
                if((dirtyFlags & 0x42L) != 0) {
                    // true selects cadet_blue for both the label text and the input tint, and
                    // false, including a null value, selects persimmon. Both colors are resolved
                    // against their own view.
                    if(androidxDatabindingViewDataBindingSafeUnboxIsValidGetValue) {
                            dirtyFlags |= 0x400L;
                            dirtyFlags |= 0x1000L;
                    }
                    else {
                            dirtyFlags |= 0x200L;
                            dirtyFlags |= 0x800L;
                    }
                }

                    // read com.cyvezo.R.color.cadet_blue
                    selfisValidTvColor2131100252mIsValidGetValueTvColor = androidxDatabindingViewDataBindingSafeUnboxIsValidGetValue ? getColorFromResource(mboundView1, R.color.cadet_blue) : getColorFromResource(mboundView1, R.color.persimmon);

                    // read com.cyvezo.R.color.cadet_blue
                    selfisValidUnderlineColor2131100074mIsValidGetValueUnderlineColor = androidxDatabindingViewDataBindingSafeUnboxIsValidGetValue ? getColorFromResource(mboundView2, R.color.cadet_blue) : getColorFromResource(mboundView2, R.color.persimmon);
        }
        // Label color and input tint share one decision, so they always change together.
        if ((dirtyFlags & 0x42L) != 0) {

            this.mboundView1.setTextColor(selfisValidTvColor2131100252mIsValidGetValueTvColor);
            // setBackgroundTintList needs API 21, so below that the input is not tinted while the
            // label color still changes.
            if (androidx.databinding.ViewDataBinding.getBuildSdkInt() >= 21) {

                this.mboundView2.setBackgroundTintList(androidx.databinding.adapters.Converters.convertColorToColorStateList(selfisValidUnderlineColor2131100074mIsValidGetValueUnderlineColor));
            }
        }
        // Mask 0x50 means label changed or a full refresh.
        if ((dirtyFlags & 0x50L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, label);
        }
        // The text comes from the value read above under the same mask 0x41.
        if ((dirtyFlags & 0x41L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, dataGetValue);
        }
        // One boolean sets both focusable and cursor visibility, so a disabled input can neither
        // take focus nor show a caret.
        if ((dirtyFlags & 0x48L) != 0) {

            this.mboundView2.setFocusable(androidxDatabindingViewDataBindingSafeUnboxIsEnableJavaLangBoolean);
            this.mboundView2.setCursorVisible(androidxDatabindingViewDataBindingSafeUnboxIsEnableJavaLangBoolean);
        }
        // Uses the value unboxed above, so a null maxLines gives 0.
        if ((dirtyFlags & 0x44L) != 0) {

            this.mboundView2.setMaxLines(androidxDatabindingViewDataBindingSafeUnboxMaxLines);
        }
        // Mask 0x60 means textWatcher changed or a full refresh. The call goes to setTextWatcher
        // in LabeledEditTextBindingAdapterKt.
        if ((dirtyFlags & 0x60L) != 0) {

                        com.cyvezo.ui.screen.store.adapter.binding.LabeledEditTextBindingAdapterKt.setTextWatcher(this.mboundView2, textWatcher);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): data
        flag 1 (0x2L): isValid
        flag 2 (0x4L): maxLines
        flag 3 (0x8L): isEnable
        flag 4 (0x10L): label
        flag 5 (0x20L): textWatcher
        flag 6 (0x40L): null
        flag 7 (0x80L): isEnable unboxed is false
        flag 8 (0x100L): isEnable unboxed is true
        flag 9 (0x200L): isValid unboxed is false
        flag 10 (0x400L): isValid unboxed is true
        flag 11 (0x800L): isValid unboxed is false
        flag 12 (0x1000L): isValid unboxed is true
    flag mapping end*/
}
