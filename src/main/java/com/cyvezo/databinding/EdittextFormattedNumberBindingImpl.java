/*
 * Concrete binding that colors the label of a formatted number field by a validity LiveData.
 * setIsValid registers the LiveData as observed field 0. Each value change returns through
 * onFieldChange and onChangeIsValid and sets dirty bit 0x1, and the next executeBindings reads the
 * value and sets the label's text color. Bit 0x2 stands for a full invalidation, which the
 * constructor sets once.
 */
package com.cyvezo.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cyvezo.R;

public class EdittextFormattedNumberBindingImpl extends EdittextFormattedNumberBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views with ids but no binding tags are placed through this table: the subcontainer id
        // goes to slot 2 and a second id to slot 3.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.formatted_edittext_subcontainer, 2);
        sViewsWithIds.put(2131362218, 3);
    }

    public EdittextFormattedNumberBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots: the root at 0, the label at 1, and the two id-mapped LinearLayouts at 2 and
        // 3.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private EdittextFormattedNumberBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (android.widget.FrameLayout) bindings[0]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.TextView) bindings[1]
            );
        this.formattedEdittextContainer.setTag(null);
        this.tvLabel.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 alone passes the 0x3 mask in executeBindings, so the label gets a color on
                // the first pass even before setIsValid is called.
                mDirtyFlags = 0x2L;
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
        // Id 16 is the only variable; any other id returns false.
        if (16 == variableId) {
            setIsValid((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setIsValid(@Nullable androidx.lifecycle.MutableLiveData<java.lang.Boolean> IsValid) {
        // Switches observation from any previous LiveData to this one before the field is updated;
        // null just stops observing.
        updateLiveDataRegistration(0, IsValid);
        this.mIsValid = IsValid;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeIsValid((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeIsValid(androidx.lifecycle.MutableLiveData<java.lang.Boolean> IsValid, int fieldId) {
        switch (fieldId) {
            // Field id 0 means the LiveData value changed; bit 0x1 schedules a recolor, and
            // returning true asks for a rebind.
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        int tvLabelAndroidColorCadetBlueTvLabelAndroidColorPersimmon = 0;
        boolean safeUnboxIsValidGetValue = false;
        java.lang.Boolean isValidGetValue = null;

        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> isValid = mIsValid;

        // Example: when isValid is null or holds null, safeUnbox yields false and the label gets
        // R.color.persimmon; when it holds true, the label gets R.color.cadet_blue.
        if ((dirtyFlags & 0x3L) != 0) {



                // read isValid.getValue()
                isValidGetValue = (isValid != null) ? isValid.getValue() : null;


                // read safeUnbox(isValid.getValue())
                safeUnboxIsValidGetValue = androidx.databinding.ViewDataBinding.safeUnbox(isValidGetValue);
            if((dirtyFlags & 0x3L) != 0) {
                if(safeUnboxIsValidGetValue) {
                        // Bits 0x8 and 0x4 record the chosen branch only in the local copy;
                        // mDirtyFlags is not touched.
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }


            // The color is resolved through the label view on every pass that matches the mask.
            tvLabelAndroidColorCadetBlueTvLabelAndroidColorPersimmon = safeUnboxIsValidGetValue ? getColorFromResource(tvLabel, R.color.cadet_blue) : getColorFromResource(tvLabel, R.color.persimmon);
        }
        if ((dirtyFlags & 0x3L) != 0) {
            this.tvLabel.setTextColor(tvLabelAndroidColorCadetBlueTvLabelAndroidColorPersimmon);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
