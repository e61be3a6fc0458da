/*
 * Applies the handler and view model to the address chooser layout. Setters record which input
 * changed as bits in mDirtyFlags and ask for a rebind, and executeBindings later consumes those
 * bits to update the views. The page title comes from a LiveData on the view model, observed under
 * local field id 0, so a new title value marks flag 0x1 through onFieldChange and the text is
 * reapplied on the next pass. Clicks on the image go through one shared callback that looks up the
 * handler at click time.
 */
package com.cyvezo.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cyvezo.BR;
import com.cyvezo.R;

public class FragmentTempAddressChooserBindingImpl extends FragmentTempAddressChooserBinding implements com.cyvezo.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps the pager's id to slot 3 of the four-element bindings array; slots 0 to 2 are
        // filled without an id entry.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.vp_chooser, 3);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout frameLayout;
    @NonNull
    private final android.widget.ImageView imageView;
    @NonNull
    private final android.widget.TextView textView;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback;

    /**
     * Starts with every bit set, and the constructor then narrows it to 0x8 through invalidateAll.
     */
    private long mDirtyFlags = -1L;
    public FragmentTempAddressChooserBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private FragmentTempAddressChooserBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The count of 1 reserves a single observed field, the title LiveData at local id 0.
        super(bindingComponent, root, 1
            , (androidx.viewpager2.widget.ViewPager2) bindings[3]
            );
        this.frameLayout = (android.widget.FrameLayout) bindings[0];
        this.frameLayout.setTag(null);
        this.imageView = (android.widget.ImageView) bindings[1];
        this.imageView.setTag(null);
        this.textView = (android.widget.TextView) bindings[2];
        this.textView.setTag(null);
        setRootTag(root);
        // listeners
        mCallback = new com.cyvezo.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs: 0x8 alone still hits the 0xd mask, so a full pass
                // rereads the title and reattaches the click listener.
                mDirtyFlags = 8L;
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
        // Returns false for any other id so the caller can tell the variable does not belong to
        // this layout.
        if (11 == variableId) {
            setHandler((com.cyvezo.ui.screen.store.ui.TempAddressChooserFragment.TempAddressChooserHandler) variable);
        }
        else if (50 == variableId) {
            setViewModel((com.cyvezo.ui.screen.store.viewmodel.TempManualAddressViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setHandler(@Nullable com.cyvezo.ui.screen.store.ui.TempAddressChooserFragment.TempAddressChooserHandler Handler) {
        this.mHandler = Handler;
        synchronized(this) {
            // Flag 0x2 is outside both masks in executeBindings, so a new handler changes no view;
            // the click callback picks it up by reading mHandler when a click happens.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }
    public void setViewModel(@Nullable com.cyvezo.ui.screen.store.viewmodel.TempManualAddressViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Flag 0x4 is inside mask 0xd, so a new view model makes the next pass reread its
            // title and move the LiveData observation to it.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(50);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelAddressPageTitle((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelAddressPageTitle(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelAddressPageTitle, int fieldId) {
        // Only a whole-value change, BR._all, marks the title dirty; any other field id is
        // reported as no change.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Takes and clears the flags under the lock, so a setter running during binding leaves
            // its bit for the following pass instead of losing it.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.cyvezo.ui.screen.store.ui.TempAddressChooserFragment.TempAddressChooserHandler handler = mHandler;
        com.cyvezo.ui.screen.store.viewmodel.TempManualAddressViewModel viewModel = mViewModel;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelAddressPageTitle = null;
        java.lang.String viewModelAddressPageTitleGetValue = null;

        if ((dirtyFlags & 0xdL) != 0) {



                if (viewModel != null) {
                    // read viewModel.addressPageTitle()
                    viewModelAddressPageTitle = viewModel.addressPageTitle();
                }
                // Runs even when viewModel is null; passing null drops any earlier observation,
                // and the text then receives null.
                updateLiveDataRegistration(0, viewModelAddressPageTitle);


                if (viewModelAddressPageTitle != null) {
                    // read viewModel.addressPageTitle().getValue()
                    viewModelAddressPageTitleGetValue = viewModelAddressPageTitle.getValue();
                }
        }
        if ((dirtyFlags & 0x8L) != 0) {

            // Wired only on a full invalidation (0x8); the listener object never changes, so later
            // passes skip this.
            this.imageView.setOnClickListener(mCallback);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            // Example: after setViewModel only flag 0x4 is set, 0x4 & 0xd is nonzero, so the title
            // value read above is pushed to the text view.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textView, viewModelAddressPageTitleGetValue);
        }
    }
    // callback impls
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // handler
        com.cyvezo.ui.screen.store.ui.TempAddressChooserFragment.TempAddressChooserHandler handler = mHandler;
        // handler != null
        boolean handlerJavaLangObjectNull = false;



        handlerJavaLangObjectNull = (handler) != (null);
        // With no handler set, a click on the image does nothing.
        if (handlerJavaLangObjectNull) {


            handler.onBackClicked();
        }
    }

    /* flag mapping
        flag 0 (0x1L): viewModel.addressPageTitle()
        flag 1 (0x2L): handler
        flag 2 (0x4L): viewModel
        flag 3 (0x8L): null
    flag mapping end*/
}
