/*
 * Binds the store screen from a StoreViewModel's three LiveData values and a ConcatAdapter: the
 * address text, the list adapter and the visibility of two loading overlays. The constructor maps
 * eleven views, tagged ones in slots 0 to 6 and ID-only ones in 7 to 10, and passes five of them
 * to the superclass. Setters and LiveData callbacks set bits in mDirtyFlags. executeBindings takes
 * those bits and reads only the LiveData whose own bit, the view model bit 0x20 or the full bit
 * 0x40 is set. It then re-registers observers in slots 0 to 2 and updates the affected views.
 */
package com.cyvezo.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cyvezo.R;

public class FragmentStoreBindingImpl extends FragmentStoreBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // These four views have IDs but no binding expressions, so they are located by ID into
        // slots 7 to 10, after the tagged slots 0 to 6.
        sViewsWithIds.put(R.id.ablMain, 7);
        sViewsWithIds.put(R.id.llMainContainer, 8);
        sViewsWithIds.put(R.id.addressBar, 9);
        sViewsWithIds.put(R.id.includeCartLayout, 10);
    }
    // views
    @NonNull
    private final android.widget.TextView textView;
    @NonNull
    private final androidx.recyclerview.widget.RecyclerView recyclerView;
    @NonNull
    private final android.widget.FrameLayout loadingFrame;
    @NonNull
    private final com.facebook.shimmer.ShimmerFrameLayout loadingShimmer;
    @NonNull
    private final android.widget.FrameLayout storeLoadingFrame;
    @NonNull
    private final com.facebook.shimmer.ShimmerFrameLayout storeLoadingShimmer;

    public FragmentStoreBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Eleven slots cover indexes 0 through 10.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private FragmentStoreBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Three observed field slots: 0 for isLoading, 1 for currentAddressString and 2 for
        // isStoreLoading, matching onFieldChange.
        super(bindingComponent, root, 3
            , (com.google.android.material.appbar.AppBarLayout) bindings[7]
            , (android.widget.LinearLayout) bindings[9]
            , (com.cyvezo.ui.view.CartView) bindings[10]
            , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0]
            , (android.widget.FrameLayout) bindings[8]
            );
        this.textView = (android.widget.TextView) bindings[1];
        this.textView.setTag(null);
        this.recyclerView = (androidx.recyclerview.widget.RecyclerView) bindings[2];
        this.recyclerView.setTag(null);
        this.loadingFrame = (android.widget.FrameLayout) bindings[3];
        this.loadingFrame.setTag(null);
        this.loadingShimmer = (com.facebook.shimmer.ShimmerFrameLayout) bindings[4];
        this.loadingShimmer.setTag(null);
        this.storeLoadingFrame = (android.widget.FrameLayout) bindings[5];
        this.storeLoadingFrame.setTag(null);
        this.storeLoadingShimmer = (com.facebook.shimmer.ShimmerFrameLayout) bindings[6];
        this.storeLoadingShimmer.setTag(null);
        // rootLayout is the coordinator from slot 0, assigned by the superclass; its tag is
        // cleared with the others.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only the full bit 0x40, which every check in executeBindings includes.
                mDirtyFlags = 0x40L;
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
        // Ids 39, 1 and 50 select the refresh callback, the adapter and the view model; ids 1 and
        // 50 match the notifyPropertyChanged calls in their setters. Any other id returns false.
        if (39 == variableId) {
            setOnRefreshListener((kotlin.jvm.functions.Function0<kotlin.Unit>) variable);
        }
        else if (1 == variableId) {
            setAdapter((androidx.recyclerview.widget.ConcatAdapter) variable);
        }
        else if (50 == variableId) {
            setViewModel((com.cyvezo.ui.screen.store.viewmodel.StoreViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setOnRefreshListener(@Nullable kotlin.jvm.functions.Function0<kotlin.Unit> OnRefreshListener) {
        // Only stores the callback: no dirty bit is set, no change is notified and no rebind is
        // requested, and executeBindings reads nothing from it.
        this.mOnRefreshListener = OnRefreshListener;
    }
    @Override
    public void setAdapter(@Nullable androidx.recyclerview.widget.ConcatAdapter Adapter) {
        this.mAdapter = Adapter;
        synchronized(this) {
            // Bit 0x10 reaches only the adapter step, since 0x10 is outside 0x67.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    @Override
    public void setViewModel(@Nullable com.cyvezo.ui.screen.store.viewmodel.StoreViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x20 is part of every LiveData check, so a new view model rereads and
            // re-registers all three LiveData values.
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(50);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Maps each registered slot to its handler; an unknown slot returns false and marks
        // nothing.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelIsLoading((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeViewModelCurrentAddressString((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeViewModelIsStoreLoading((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelIsLoading(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelIsLoading, int fieldId) {
        // Field id 0 signals a new LiveData value; setting 0x1 and returning true makes the base
        // class schedule a rebind that rereads isLoading.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelCurrentAddressString(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelCurrentAddressString, int fieldId) {
        // Same pattern with bit 0x2, which only the address read and the setText step test.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIsStoreLoading(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelIsStoreLoading, int fieldId) {
        // Same pattern with bit 0x4, tested by the isStoreLoading read and the storeLoadingFrame
        // step.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing under the lock lets bits set during this pass survive for the
            // next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These defaults apply when the view model, its LiveData or the value is null: safeUnbox
        // then yields false, so the overlay becomes GONE, and the address text stays null.
        java.lang.Boolean viewModelIsLoadingGetValue = false;
        com.cyvezo.ui.screen.store.viewmodel.StoreViewModel viewModel = mViewModel;
        java.lang.Boolean viewModelIsStoreLoadingGetValue = false;
        java.lang.String viewModelCurrentAddressStringGetValue = null;
        androidx.recyclerview.widget.ConcatAdapter adapter = mAdapter;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelIsLoading = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelCurrentAddressString = null;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelIsStoreLoading = null;
        int viewModelIsLoadingViewVISIBLEViewGONE = 0;
        int viewModelIsStoreLoadingViewVISIBLEViewGONE = 0;
        boolean viewModelIsLoadingSafeUnbox = false;
        boolean viewModelIsStoreLoadingSafeUnbox = false;

        // 0x67 is 0x1 | 0x2 | 0x4 | 0x20 | 0x40, so when only the adapter changed (0x10) every
        // view model read is skipped.
        if ((dirtyFlags & 0x67L) != 0) {


            // 0x61 means isLoading emitted, the view model was replaced, or a full invalidation
            // ran.
            if ((dirtyFlags & 0x61L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.isLoading
                        viewModelIsLoading = viewModel.isLoading();
                    }
                    // Re-registering slot 0 moves observation to the current view model's
                    // LiveData; with null, the old registration is dropped.
                    updateLiveDataRegistration(0, viewModelIsLoading);


                    if (viewModelIsLoading != null) {
                        // read viewModel.isLoading.getValue()
                        viewModelIsLoadingGetValue = viewModelIsLoading.getValue();
                    }


                // read safeUnbox(viewModel.isLoading.getValue())
                viewModelIsLoadingSafeUnbox = androidx.databinding.ViewDataBinding.safeUnbox(viewModelIsLoadingGetValue);
            if((dirtyFlags & 0x61L) != 0) {
                if(viewModelIsLoadingSafeUnbox) {
                        dirtyFlags |= 0x400L;
                }
                else {
                        dirtyFlags |= 0x200L;
                }
            }
                // read safeUnbox(viewModel.isLoading.getValue()) ? View.VISIBLE : View.GONE
                viewModelIsLoadingViewVISIBLEViewGONE = ((viewModelIsLoadingSafeUnbox) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            // 0x62 means the address emitted, the view model changed, or a full invalidation ran.
            if ((dirtyFlags & 0x62L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.currentAddressString
                        viewModelCurrentAddressString = viewModel.currentAddressString();
                    }
                    updateLiveDataRegistration(1, viewModelCurrentAddressString);


                    if (viewModelCurrentAddressString != null) {
                        // read viewModel.currentAddressString.getValue()
                        viewModelCurrentAddressStringGetValue = viewModelCurrentAddressString.getValue();
                    }
            }
            // 0x64 means isStoreLoading emitted, the view model changed, or a full invalidation
            // ran.
            if ((dirtyFlags & 0x64L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.isStoreLoading
                        viewModelIsStoreLoading = viewModel.isStoreLoading();
                    }
                    updateLiveDataRegistration(2, viewModelIsStoreLoading);


                    if (viewModelIsStoreLoading != null) {
                        // read viewModel.isStoreLoading.getValue()
                        viewModelIsStoreLoadingGetValue = viewModelIsStoreLoading.getValue();
                    }


                // read safeUnbox(viewModel.isStoreLoading.getValue())
                viewModelIsStoreLoadingSafeUnbox = androidx.databinding.ViewDataBinding.safeUnbox(viewModelIsStoreLoadingGetValue);
            if((dirtyFlags & 0x64L) != 0) {
                if(viewModelIsStoreLoadingSafeUnbox) {
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x80L;
                }
            }
                // read safeUnbox(viewModel.isStoreLoading.getValue()) ? View.VISIBLE : View.GONE
                viewModelIsStoreLoadingViewVISIBLEViewGONE = ((viewModelIsStoreLoadingSafeUnbox) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
        }
        // Example: a new address sets 0x2; 0x2 & 0x61 and 0x2 & 0x64 are both 0, so only the
        // address is reread and only this setText runs.
        if ((dirtyFlags & 0x62L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textView, viewModelCurrentAddressStringGetValue);
        }
        // 0x50 is 0x10 | 0x40, so replacing the view model does not reapply the adapter.
        if ((dirtyFlags & 0x50L) != 0) {

            com.cyvezo.ui.screen.store.adapter.binding.ExtendedBinderAdapterKt.adapter(this.recyclerView, adapter);
        }
        // loadingFrame is VISIBLE only when isLoading holds true; a null value unboxes to false
        // and gives GONE.
        if ((dirtyFlags & 0x61L) != 0) {

            this.loadingFrame.setVisibility(viewModelIsLoadingViewVISIBLEViewGONE);
        }
        // The same rule applies to storeLoadingFrame with isStoreLoading.
        if ((dirtyFlags & 0x64L) != 0) {

            this.storeLoadingFrame.setVisibility(viewModelIsStoreLoadingViewVISIBLEViewGONE);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.isLoading
        flag 1 (0x2L): viewModel.currentAddressString
        flag 2 (0x4L): viewModel.isStoreLoading
        flag 3 (0x8L): onRefreshListener
        flag 4 (0x10L): adapter
        flag 5 (0x20L): viewModel
        flag 6 (0x40L): null
        flag 7 (0x80L): safeUnbox(viewModel.isStoreLoading.getValue()) ? View.VISIBLE : View.GONE
        flag 8 (0x100L): safeUnbox(viewModel.isStoreLoading.getValue()) ? View.VISIBLE : View.GONE
        flag 9 (0x200L): safeUnbox(viewModel.isLoading.getValue()) ? View.VISIBLE : View.GONE
        flag 10 (0x400L): safeUnbox(viewModel.isLoading.getValue()) ? View.VISIBLE : View.GONE
    flag mapping end*/
}
