/*
 * Connects the add-card form to a CardViewModel and two click handlers. Setters and LiveData
 * changes only set bits in mDirtyFlags and request a rebind. executeBindings later takes and
 * clears those bits under the object lock and updates only the views whose inputs changed. Five
 * LiveData values from the view model are observed through local field ids 0 to 4 and are
 * re-registered whenever they may have changed. Clicks on the CVV help view and the confirm button
 * go through two callback objects that read the current handler when the click happens.
 */
package com.cyvezo.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class FragmentAddCardBindingImpl extends FragmentAddCardBinding implements com.cyvezo.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Both tables are null, so mapBindings gets no information about included layouts or views
        // captured only by id.
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;
    /**
     * The cardholder name field, fed by nameOnCard for its text and by isNameOnCardValid for its
     * validation state in executeBindings.
     */
    @NonNull
    private final com.cyvezo.ui.screen.store.ui.view.BindingLabeledEditText mboundView1;
    /**
     * The button whose clicks reach mOnConfirmButtonClicked through mCallback15.
     */
    @NonNull
    private final android.widget.Button mboundView6;
    // listeners
    private final android.view.View.OnClickListener mCallback14;
    /**
     * Each callback forwards to _internalCallbackOnClick with its own source id, 1 for mCallback14
     * and 2 for mCallback15, and that id picks the handler.
     */
    private final android.view.View.OnClickListener mCallback15;

    public FragmentAddCardBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings collects seven views into bindings[0..6]; the same array feeds the private
        // constructor, so the view lookup runs only once.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private FragmentAddCardBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 5 is the number of observed local fields and matches ids 0 to 4 in onFieldChange;
        // indexes follow the layout, so fneCvv is bindings[4] and fneExpired is bindings[3].
        super(bindingComponent, root, 5
            , (android.widget.TextView) bindings[5]
            , (com.cyvezo.ui.screen.store.ui.view.FormattedNumberEditText) bindings[2]
            , (com.cyvezo.ui.screen.store.ui.view.FormattedNumberEditText) bindings[4]
            , (com.cyvezo.ui.screen.store.ui.view.FormattedNumberEditText) bindings[3]
            );
        // Clears the tags that mapBindings used to locate these views.
        this.btnCVVHelp.setTag(null);
        this.fneCardNumber.setTag(null);
        this.fneCvv.setTag(null);
        this.fneExpired.setTag(null);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (com.cyvezo.ui.screen.store.ui.view.BindingLabeledEditText) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView6 = (android.widget.Button) bindings[6];
        this.mboundView6.setTag(null);
        // Records this binding on the root view.
        setRootTag(root);
        // listeners
        mCallback14 = new com.cyvezo.generated.callback.OnClickListener(this, 1);
        mCallback15 = new com.cyvezo.generated.callback.OnClickListener(this, 2);
        // Marks everything dirty, so the first executeBindings reads every view-model value and
        // attaches the click listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the initial all-ones value with bit 8 alone; every mask in
                // executeBindings contains 0x100, so one pass refreshes all views and attaches the
                // listeners.
                mDirtyFlags = 0x100L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means executeBindings still has work; the field starts at all ones, so
            // this returns true before the first pass.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // The ids match the notifyPropertyChanged calls in the setters: 26 for the confirm
        // handler, 28 for the CVV help handler, 50 for the view model. Any other id returns false.
        // A value of the wrong type throws ClassCastException at the cast.
        if (26 == variableId) {
            setOnConfirmButtonClicked((kotlin.jvm.functions.Function0<kotlin.Unit>) variable);
        }
        else if (28 == variableId) {

            setOnCvvHelpClicked((kotlin.jvm.functions.Function0<kotlin.Unit>) variable);
        }
        else if (50 == variableId) {
            setViewModel((com.cyvezo.ui.screen.store.viewmodel.CardViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setOnConfirmButtonClicked(@Nullable kotlin.jvm.functions.Function0<kotlin.Unit> OnConfirmButtonClicked) {
        this.mOnConfirmButtonClicked = OnConfirmButtonClicked;
        synchronized(this) {
            // Bit 0x20 is in no mask checked by executeBindings, so no view is redrawn;
            // mCallback15 reads mOnConfirmButtonClicked when the button is clicked.
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(26);
        super.requestRebind();
    }
    @Override
    public void setOnCvvHelpClicked(@Nullable kotlin.jvm.functions.Function0<kotlin.Unit> OnCvvHelpClicked) {
        this.mOnCvvHelpClicked = OnCvvHelpClicked;
        synchronized(this) {
            // Bit 0x40 also drives no view update; mCallback14 picks up the new handler on the
            // next click.
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(28);
        super.requestRebind();
    }
    @Override
    public void setViewModel(@Nullable com.cyvezo.ui.screen.store.viewmodel.CardViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x80 is in all five view-model masks (0x181 to 0x190). A new view model
            // therefore makes the next pass re-read and re-register all five LiveData values,
            // which replaces the observers on the old ones.
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(50);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot that was passed to updateLiveDataRegistration; returning true
        // reports that the binding is now dirty, and ids outside 0 to 4 return false.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelIsExpiredDateValid((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeViewModelIsNameOnCardValid((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 2 :
                return onChangeViewModelNameOnCard((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeViewModelIsCardNumberValid((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 4 :
                return onChangeViewModelIsCVVValid((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelIsExpiredDateValid(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelIsExpiredDateValid, int fieldId) {
        // Only field id 0 sets bit 0x1; any other id returns false, so no rebind follows.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIsNameOnCardValid(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelIsNameOnCardValid, int fieldId) {
        // Same rule for name validity, setting bit 0x2.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelNameOnCard(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelNameOnCard, int fieldId) {
        // Same rule for the name text, setting bit 0x4; bits 0x8 and 0x10 below follow it for card
        // number and CVV validity.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIsCardNumberValid(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelIsCardNumberValid, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIsCVVValid(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelIsCVVValid, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copies and clears the dirty bits in one locked step, so a change made during this pass
        // sets fresh bits for the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelIsExpiredDateValid = null;
        java.lang.Boolean viewModelIsExpiredDateValidBoxed = null;
        kotlin.jvm.functions.Function0<kotlin.Unit> onConfirmButtonClicked = mOnConfirmButtonClicked;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelIsNameOnCardValid = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelNameOnCard = null;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelIsCardNumberValid = null;
        kotlin.jvm.functions.Function0<kotlin.Unit> onCvvHelpClicked = mOnCvvHelpClicked;
        com.cyvezo.ui.screen.store.viewmodel.CardViewModel viewModel = mViewModel;
        java.lang.Boolean viewModelIsNameOnCardValidBoxed1 = null;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelIsCVVValid = null;
        java.lang.String viewModelNameOnCardBoxed1 = null;
        java.lang.Boolean viewModelIsCVVValidBoxed = null;
        java.lang.Boolean viewModelIsCardNumberValidBoxed1 = null;

        // 0x19f is the union of the five view-model masks; unless bit 0 to 4, 7 or 8 is set, no
        // LiveData is read.
        if ((dirtyFlags & 0x19fL) != 0) {


            // Example: only isExpiredDateValid changed, so dirtyFlags is 0x1. 0x1 & 0x181 is
            // non-zero, while 0x182, 0x184, 0x188 and 0x190 give zero, so only the expiry LiveData
            // is re-read and only fneExpired is updated.
            if ((dirtyFlags & 0x181L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.isExpiredDateValid()
                        viewModelIsExpiredDateValid = viewModel.isExpiredDateValid();
                    }
                    // Runs even when viewModel is null; registering null in slot 0 stops observing
                    // the previous LiveData.
                    updateLiveDataRegistration(0, viewModelIsExpiredDateValid);


                    if (viewModelIsExpiredDateValid != null) {
                        // read viewModel.isExpiredDateValid().getValue()
                        viewModelIsExpiredDateValidBoxed = viewModelIsExpiredDateValid.getValue();
                    }
            }
            if ((dirtyFlags & 0x182L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.isNameOnCardValid()
                        viewModelIsNameOnCardValid = viewModel.isNameOnCardValid();
                    }
                    updateLiveDataRegistration(1, viewModelIsNameOnCardValid);


                    if (viewModelIsNameOnCardValid != null) {
                        // read viewModel.isNameOnCardValid().getValue()
                        viewModelIsNameOnCardValidBoxed1 = viewModelIsNameOnCardValid.getValue();
                    }
            }
            if ((dirtyFlags & 0x184L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.nameOnCard()
                        viewModelNameOnCard = viewModel.nameOnCard();
                    }
                    updateLiveDataRegistration(2, viewModelNameOnCard);


                    if (viewModelNameOnCard != null) {
                        // read viewModel.nameOnCard().getValue()
                        viewModelNameOnCardBoxed1 = viewModelNameOnCard.getValue();
                    }
            }
            if ((dirtyFlags & 0x188L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.isCardNumberValid()
                        viewModelIsCardNumberValid = viewModel.isCardNumberValid();
                    }
                    updateLiveDataRegistration(3, viewModelIsCardNumberValid);


                    if (viewModelIsCardNumberValid != null) {
                        // read viewModel.isCardNumberValid().getValue()
                        viewModelIsCardNumberValidBoxed1 = viewModelIsCardNumberValid.getValue();
                    }
            }
            if ((dirtyFlags & 0x190L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.isCVVValid()
                        viewModelIsCVVValid = viewModel.isCVVValid();
                    }
                    updateLiveDataRegistration(4, viewModelIsCVVValid);


                    if (viewModelIsCVVValid != null) {
                        // read viewModel.isCVVValid().getValue()
                        viewModelIsCVVValidBoxed = viewModelIsCVVValid.getValue();
                    }
            }
        }
        // Bit 8 is set only by invalidateAll, so listeners are attached on the first pass after
        // construction or after a later invalidateAll, not on every rebind.
        if ((dirtyFlags & 0x100L) != 0) {

            this.btnCVVHelp.setOnClickListener(mCallback14);
            this.mboundView6.setOnClickListener(mCallback15);
        }
        // Each view update uses the same mask as the matching read above, so the LiveData variable
        // is filled whenever it is passed. It can still be null when no view model is set.
        if ((dirtyFlags & 0x188L) != 0) {

            com.cyvezo.ui.screen.store.adapter.binding.FormattedNumberEditTextBindingAdapterKt.setValidation(this.fneCardNumber, viewModelIsCardNumberValid);
        }
        if ((dirtyFlags & 0x190L) != 0) {

            com.cyvezo.ui.screen.store.adapter.binding.FormattedNumberEditTextBindingAdapterKt.setValidation(this.fneCvv, viewModelIsCVVValid);
        }
        if ((dirtyFlags & 0x181L) != 0) {

            com.cyvezo.ui.screen.store.adapter.binding.FormattedNumberEditTextBindingAdapterKt.setValidation(this.fneExpired, viewModelIsExpiredDateValid);
        }
        if ((dirtyFlags & 0x184L) != 0) {

            // The name field gets the nameOnCard LiveData itself for its text, and its validity
            // separately under mask 0x182.
            com.cyvezo.ui.screen.store.adapter.binding.LabeledEditTextBindingAdapterKt.setTextDataObserver(this.mboundView1, viewModelNameOnCard);
        }
        if ((dirtyFlags & 0x182L) != 0) {

            com.cyvezo.ui.screen.store.adapter.binding.LabeledEditTextBindingAdapterKt.setValidation(this.mboundView1, viewModelIsNameOnCardValid);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // sourceId comes from the callback that fired: 1 is mCallback14 on btnCVVHelp, 2 is
        // mCallback15 on the confirm button.
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                // onCvvHelpClicked
                kotlin.jvm.functions.Function0<kotlin.Unit> onCvvHelpClicked = mOnCvvHelpClicked;
                // onCvvHelpClicked != null
                boolean onCvvHelpClickedJavaLangObjectNull = false;



                onCvvHelpClickedJavaLangObjectNull = (onCvvHelpClicked) != (null);
                // A null handler turns the CVV help click into a no-op.
                if (onCvvHelpClickedJavaLangObjectNull) {




                    onCvvHelpClicked.invoke();
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                // onConfirmButtonClicked
                kotlin.jvm.functions.Function0<kotlin.Unit> onConfirmButtonClicked = mOnConfirmButtonClicked;
                // onConfirmButtonClicked != null
                boolean onConfirmButtonClickedJavaLangObjectNull = false;



                onConfirmButtonClickedJavaLangObjectNull = (onConfirmButtonClicked) != (null);
                // A null handler turns the confirm click into a no-op.
                if (onConfirmButtonClickedJavaLangObjectNull) {




                    onConfirmButtonClicked.invoke();
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.isExpiredDateValid
        flag 1 (0x2L): viewModel.isNameOnCardValid
        flag 2 (0x4L): viewModel.nameOnCard
        flag 3 (0x8L): viewModel.isCardNumberValid
        flag 4 (0x10L): viewModel.isCVVValid
        flag 5 (0x20L): onConfirmButtonClicked
        flag 6 (0x40L): onCvvHelpClicked
        flag 7 (0x80L): viewModel
        flag 8 (0x100L): null
    flag mapping end*/
}
