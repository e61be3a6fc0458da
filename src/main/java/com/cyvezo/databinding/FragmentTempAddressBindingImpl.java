/*
 * Binds the temporary address screen: five LiveData values from the view model fill four TextViews
 * and a two-way EditText, and four clicks route to the handler. Setters and LiveData observers
 * only OR bits into mDirtyFlags and request a rebind. executeBindings takes and clears the bits
 * under the lock, rereads only the sources whose masks match, and sets only those views. Text
 * typed into the EditText flows back through mboundView6androidTextAttrChanged into noteToDriver,
 * whose change returns as bit 0x2. Click listeners carry ids that _internalCallbackOnClick
 * switches on, and they read mHandler when clicked.
 */
package com.cyvezo.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cyvezo.R;

public class FragmentTempAddressBindingImpl extends FragmentTempAddressBinding implements com.cyvezo.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // With no id map, none of the ten slots cast in the private constructor is found by view
        // id; mapBindings fills them all from the layout's bound views.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;
    @NonNull
    private final android.widget.ImageView mboundView1;
    @NonNull
    private final android.widget.TextView mboundView2;
    @NonNull
    private final android.widget.TextView mboundView3;
    @NonNull
    private final android.widget.Button mboundView4;
    @NonNull
    private final android.widget.TextView mboundView5;
    @NonNull
    private final android.widget.EditText mboundView6;
    @NonNull
    private final android.widget.TextView mboundView7;
    @NonNull
    private final android.widget.Button mboundView8;
    @NonNull
    private final android.widget.Button mboundView9;
    /**
     * Constructor ids: 2 is wired to the button at index 4, 1 to the image view, 3 to the button
     * at index 8 and 4 to the button at index 9. _internalCallbackOnClick switches on these ids.
     */
    private final android.view.View.OnClickListener mCallback49;
    private final android.view.View.OnClickListener mCallback48;
    private final android.view.View.OnClickListener mCallback50;
    private final android.view.View.OnClickListener mCallback51;
    // Inverse Binding Event Handlers
    private androidx.databinding.InverseBindingListener mboundView6androidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.noteToDriver()
            //         is viewModel.noteToDriver().setValue((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(mboundView6);
            // viewModel
            com.cyvezo.ui.screen.store.viewmodel.TempManualAddressViewModel viewModel = mViewModel;
            // viewModel.noteToDriver() != null
            boolean viewModelNoteToDriverJavaLangObjectNull = false;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.noteToDriver()
            androidx.lifecycle.MutableLiveData<java.lang.String> viewModelNoteToDriver = null;
            


            // mViewModel is read on every change, so typing after setViewModel writes into the new
            // view model without rewiring the watcher.
            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {


                viewModelNoteToDriver = viewModel.noteToDriver();

                viewModelNoteToDriverJavaLangObjectNull = (viewModelNoteToDriver) != (null);
                if (viewModelNoteToDriverJavaLangObjectNull) {




                    // LiveData.setValue must run on the main thread; text changes in an EditText
                    // are reported there.
                    viewModelNoteToDriver.setValue(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };

    /**
     * Starts with every bit set until invalidateAll in the constructor narrows it to 0x80.
     */
    private long mDirtyFlags = -1L;

    private FragmentTempAddressBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 5 reserves observable slots 0 to 4, one for each LiveData registered in executeBindings.
        super(bindingComponent, root, 5
        );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.ImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.Button) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (android.widget.TextView) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (android.widget.EditText) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (android.widget.TextView) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView8 = (android.widget.Button) bindings[8];
        this.mboundView8.setTag(null);
        this.mboundView9 = (android.widget.Button) bindings[9];
        this.mboundView9.setTag(null);
        setRootTag(root);
        // listeners
        mCallback49 = new com.cyvezo.generated.callback.OnClickListener(this, 2);
        mCallback48 = new com.cyvezo.generated.callback.OnClickListener(this, 1);
        mCallback50 = new com.cyvezo.generated.callback.OnClickListener(this, 3);
        mCallback51 = new com.cyvezo.generated.callback.OnClickListener(this, 4);
        // Schedules the first full pass, which attaches listeners and the watcher.
        invalidateAll();
    }

    public FragmentTempAddressBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 10 slots, indices 0 to 9, one per view cast in the private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 0x80 is set, but every mask tested in executeBindings contains it
                // (0xdf, 0xc1, 0xc2, 0xc4, 0xc8 and 0xd0). The first pass therefore reads every
                // source and sets every view.
                mDirtyFlags = 0x80L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero bit counts, including the handler bit 0x20 that no mask in
            // executeBindings tests.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 11 and 50 are the same ids the setters pass to notifyPropertyChanged; any other id
        // changes nothing and returns false.
        if (11 == variableId) {
            setHandler((com.cyvezo.ui.screen.store.ui.TempAddressFragment.TempAddressHandler) variable);
        }
        else if (50 == variableId) {
            setViewModel((com.cyvezo.ui.screen.store.viewmodel.TempManualAddressViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setHandler(@Nullable com.cyvezo.ui.screen.store.ui.TempAddressFragment.TempAddressHandler Handler) {
        this.mHandler = Handler;
        synchronized(this) {
            // 0x20 lies outside the 0xdf outer mask, so a new handler triggers no rereads. Click
            // callbacks read mHandler directly.
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }
    @Override
    public void setViewModel(@Nullable com.cyvezo.ui.screen.store.viewmodel.TempManualAddressViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x40 is in every inner mask (each is 0xc0 plus one source bit), so a new view model
            // rereads and re-registers all five LiveData values.
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(50);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot ids match the first argument of each updateLiveDataRegistration call: 0
        // addressLine1, 1 noteToDriver, 2 recipientString, 3 addressLine2, 4 isInBangkok. Each
        // handler sets bit 1 << slot, e.g. slot 3 sets 0x8.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelAddressLine1((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeViewModelNoteToDriver((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeViewModelRecipientString((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeViewModelAddressLine2((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 4 :
                return onChangeViewModelIsInBangkok((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelAddressLine1(androidx.lifecycle.LiveData<java.lang.String> ViewModelAddressLine1, int fieldId) {
            // Only fieldId 0 dirties the bit and reports a change; every other id returns false
            // with the flags untouched, and the four handlers below follow the same rule.
            if (fieldId == 0) {
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        return false;
    }
    private boolean onChangeViewModelNoteToDriver(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelNoteToDriver, int fieldId) {
            if (fieldId == 0) {
                synchronized(this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
            }
        return false;
    }
    private boolean onChangeViewModelRecipientString(androidx.lifecycle.LiveData<java.lang.String> ViewModelRecipientString, int fieldId) {
            if (fieldId == 0) {
                synchronized(this) {
                    mDirtyFlags |= 0x4L;
                }
                return true;
            }
        return false;
    }
    private boolean onChangeViewModelAddressLine2(androidx.lifecycle.LiveData<java.lang.String> ViewModelAddressLine2, int fieldId) {
            if (fieldId == 0) {
                synchronized(this) {
                    mDirtyFlags |= 0x8L;
                }
                return true;
            }
        return false;
    }
    private boolean onChangeViewModelIsInBangkok(androidx.lifecycle.LiveData<java.lang.Boolean> ViewModelIsInBangkok, int fieldId) {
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
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing under the lock keeps bits set by another thread during this
            // pass for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.cyvezo.ui.screen.store.ui.TempAddressFragment.TempAddressHandler handler = mHandler;
        androidx.lifecycle.LiveData<java.lang.String> viewModelRecipientString = null;
        androidx.lifecycle.LiveData<java.lang.String> viewModelAddressLine1Value = null;
        java.lang.String viewModelNoteToDriverGetValue = null;
        java.lang.String viewModelRecipientStringGetValue = null;
        androidx.lifecycle.LiveData<java.lang.String> viewModelAddressLine2 = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelNoteToDriver = null;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelIsInBangkokValue = null;
        java.lang.String viewModelAddressLine1GetValue = null;
        com.cyvezo.ui.screen.store.viewmodel.TempManualAddressViewModel viewModel = mViewModel;
        java.lang.String viewModelIsInBangkokBooleanJavaLangStringViewModelTempJavaLangStringAndroidStringEstimated_delivery_time_outside_bangkoViewModelTempJavaLangStringAndroidStringEstimated_delivery_time_in_bangkok = null;
        java.lang.String viewModelAddressLine2GetValue = null;
        java.lang.Boolean viewModelIsInBangkokValueBoxedViewModelTempIsInBangkokGetValue = null;
        boolean viewModelIsInBangkokSafeUnbox = false;

        // 0xdf covers every bit except the handler's 0x20, so the whole data section is skipped
        // when only the handler changed.
        if ((dirtyFlags & 0xdfL) != 0) {


            // Example: an addressLine1 change gives 0x1, which matches 0xc1 and no other inner
            // mask, so only this block and the mboundView2 text below run.
            if ((dirtyFlags & 0xc1L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.addressLine1()
                        viewModelAddressLine1Value = viewModel.addressLine1();
                    }
                    // Called even with a null LiveData, so slot 0 follows the current view model
                    // or observes nothing.
                    updateLiveDataRegistration(0, viewModelAddressLine1Value);


                    if (viewModelAddressLine1Value != null) {
                        // read viewModel.addressLine1().getValue()
                        viewModelAddressLine1GetValue = viewModelAddressLine1Value.getValue();
                    }
            }
            if ((dirtyFlags & 0xc2L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.noteToDriver()
                        viewModelNoteToDriver = viewModel.noteToDriver();
                    }
                    // Slot 1 must match the onFieldChange case that sets 0x2, or typed notes would
                    // not rebind the EditText.
                    updateLiveDataRegistration(1, viewModelNoteToDriver);


                    if (viewModelNoteToDriver != null) {
                        // read viewModel.noteToDriver().getValue()
                        viewModelNoteToDriverGetValue = viewModelNoteToDriver.getValue();
                    }
            }
            if ((dirtyFlags & 0xc4L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.recipientString()
                        viewModelRecipientString = viewModel.recipientString();
                    }
                    // Slot 2 feeds mboundView7; a null view model leaves its text null.
                    updateLiveDataRegistration(2, viewModelRecipientString);


                    if (viewModelRecipientString != null) {
                        // read viewModel.recipientString().getValue()
                        viewModelRecipientStringGetValue = viewModelRecipientString.getValue();
                    }
            }
            if ((dirtyFlags & 0xc8L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.addressLine2()
                        viewModelAddressLine2 = viewModel.addressLine2();
                    }
                    // Slot 3 feeds mboundView3 through the 0xc8 mask below.
                    updateLiveDataRegistration(3, viewModelAddressLine2);


                    if (viewModelAddressLine2 != null) {
                        // read viewModel.addressLine2().getValue()
                        viewModelAddressLine2GetValue = viewModelAddressLine2.getValue();
                    }
            }
            // Runs for an isInBangkok change (0x10), a new view model or a full invalidate, and
            // picks the delivery time string from mboundView5's resources.
            if ((dirtyFlags & 0xd0L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.isInBangkok()
                        viewModelIsInBangkokValue = viewModel.isInBangkok();
                    }
                    // A null LiveData or a null value both unbox to false through safeUnbox, which
                    // selects R.string.estimated_delivery_time_outside_bangkok; a true value
                    // selects the in-Bangkok string.
                    updateLiveDataRegistration(4, viewModelIsInBangkokValue);


                    if (viewModelIsInBangkokValue != null) {
                        // read viewModel.isInBangkok().getValue()
                        viewModelIsInBangkokValueBoxedViewModelTempIsInBangkokGetValue = viewModelIsInBangkokValue.getValue();
                    }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.isInBangkok().getValue())
                    viewModelIsInBangkokSafeUnbox = androidx.databinding.ViewDataBinding.safeUnbox(viewModelIsInBangkokValueBoxedViewModelTempIsInBangkokGetValue);
                if((dirtyFlags & 0xd0L) != 0) {
                    if(viewModelIsInBangkokSafeUnbox) {
                            dirtyFlags |= 0x200L;
                    }
                    else {
                            dirtyFlags |= 0x100L;
                    }
                }


                    // read viewModel.isInBangkok().getValue() ? @string/estimated_delivery_time_in_bangkok : @string/estimated_delivery_time_outside_bangkok
                    viewModelIsInBangkokBooleanJavaLangStringViewModelTempJavaLangStringAndroidStringEstimated_delivery_time_outside_bangkoViewModelTempJavaLangStringAndroidStringEstimated_delivery_time_in_bangkok = ((viewModelIsInBangkokSafeUnbox) ? (mboundView5.getResources().getString(R.string.estimated_delivery_time_in_bangkok)) : (mboundView5.getResources().getString(R.string.estimated_delivery_time_outside_bangkok)));
            }
        }
        // Listeners and the EditText watcher are set only on a full invalidate. They read mHandler
        // and mViewModel when fired, so later setter calls need no rewiring.
        if ((dirtyFlags & 0x80L) != 0) {

            this.mboundView1.setOnClickListener(mCallback48);
            this.mboundView4.setOnClickListener(mCallback49);
            // The three null callbacks add no extra hooks; only the inverse listener is told when
            // the EditText's text changes.
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.mboundView6, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, mboundView6androidTextAttrChanged);
            this.mboundView8.setOnClickListener(mCallback50);
            this.mboundView9.setOnClickListener(mCallback51);
        }
        if ((dirtyFlags & 0xc1L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, viewModelAddressLine1GetValue);
        }
        if ((dirtyFlags & 0xc8L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, viewModelAddressLine2GetValue);
        }
        if ((dirtyFlags & 0xd0L) != 0) {

            // Uses the string chosen in the 0xd0 block; for example, isInBangkok holding false
            // gives 0x10 & 0xd0 != 0 and the outside-Bangkok text.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView5, viewModelIsInBangkokBooleanJavaLangStringViewModelTempJavaLangStringAndroidStringEstimated_delivery_time_outside_bangkoViewModelTempJavaLangStringAndroidStringEstimated_delivery_time_in_bangkok);
        }
        if ((dirtyFlags & 0xc2L) != 0) {

            // After the inverse listener's own write, the library's setText adapter leaves the
            // EditText alone when its text already matches, so the round trip does not loop.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView6, viewModelNoteToDriverGetValue);
        }
        if ((dirtyFlags & 0xc4L) != 0) {

            // recipientString's value, or null when the view model or its LiveData is missing.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView7, viewModelRecipientStringGetValue);
        }
    }
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // Ids as wired in executeBindings: 1 the image view, 2 the button at index 4, 3 the button
        // at index 8, 4 the button at index 9.
        switch(sourceId) {
            case 2: {
                // Handler
                com.cyvezo.ui.screen.store.ui.TempAddressFragment.TempAddressHandler handler = mHandler;
                // Handler != null
                boolean HandlerJavaLangObjectNull = false;



                // With a null handler the click is dropped instead of throwing.
                HandlerJavaLangObjectNull = (handler) != (null);
                if (HandlerJavaLangObjectNull) {



                    handler.onChangeAddressClicked();
                }
                break;
            }
            case 1: {
                // Handler
                com.cyvezo.ui.screen.store.ui.TempAddressFragment.TempAddressHandler handler = mHandler;
                // Handler != null
                boolean HandlerJavaLangObjectNull = false;



                HandlerJavaLangObjectNull = (handler) != (null);
                if (HandlerJavaLangObjectNull) {



                    handler.onBackClicked();
                }
                break;
            }
            case 3: {
                // Handler
                com.cyvezo.ui.screen.store.ui.TempAddressFragment.TempAddressHandler handler = mHandler;
                // Handler != null
                boolean HandlerJavaLangObjectNull = false;



                HandlerJavaLangObjectNull = (handler) != (null);
                if (HandlerJavaLangObjectNull) {



                    // Only the button at index 8 reaches onChangeRecipientClicked.
                    handler.onChangeRecipientClicked();
                }
                break;
            }
            case 4: {
                // Handler
                com.cyvezo.ui.screen.store.ui.TempAddressFragment.TempAddressHandler handler = mHandler;
                // Handler != null
                boolean HandlerJavaLangObjectNull = false;



                HandlerJavaLangObjectNull = (handler) != (null);
                if (HandlerJavaLangObjectNull) {



                    // Only the button at index 9 reaches onConfirmClicked; no data is read from
                    // the view model here.
                    handler.onConfirmClicked();
                }
                break;
            }
        }
    }
    /* flag mapping
        flag 0 (0x1L): viewModel.addressLine1
        flag 1 (0x2L): viewModel.noteToDriver
        flag 2 (0x4L): viewModel.recipientString
        flag 3 (0x8L): viewModel.addressLine2
        flag 4 (0x10L): viewModel.isInBangkok
        flag 5 (0x20L): handler
        flag 6 (0x40L): viewModel
        flag 7 (0x80L): null
        flag 8 (0x100L): androidx.databinding.ViewDataBinding.safeUnbox(viewModel.isInBangkok().getValue()) ? @string/estimated_delivery_time_in_bangkok : @string/estimated_delivery_time_outside_bangkok
        flag 9 (0x200L): androidx.databinding.ViewDataBinding.safeUnbox(viewModel.isInBangkok().getValue()) ? @string/estimated_delivery_time_in_bangkok : @string/estimated_delivery_time_outside_bangkok
    flag mapping end*/
}
