/*
 * Connects the order screen's layout to one variable, a back-button callback, on top of the
 * AndroidX ViewDataBinding base class. The constructor collects the view tree into a four-slot
 * array and hands the tab layout and pager to the superclass. It then wraps this object in a click
 * listener and forces a first binding pass. Setters record changes as bits in mDirtyFlags and
 * request a rebind; executeBindings takes and clears those bits. A click reaches
 * _internalCallbackOnClick, which reads the callback at click time, so swapping the callback needs
 * no rebinding.
 */
package com.cyvezo.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cyvezo.R;

public class FragmentOrderBindingImpl extends FragmentOrderBinding implements com.cyvezo.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Views with an ID but no binding expression are found by ID and placed in slots 2 and 3;
        // slots 0 and 1 are the tagged root frame and image view.
        sViewsWithIds.put(R.id.tabOrderStatus, 2);
        sViewsWithIds.put(R.id.vpOrderStatus, 3);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout frameLayout;
    @NonNull
    private final android.widget.ImageView imageView;
    // listeners
    @NonNull
    private final android.view.View.OnClickListener mCallback2;

    public FragmentOrderBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The slot count 4 must exceed the highest index used, here 3 for the pager.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private FragmentOrderBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.google.android.material.tabs.TabLayout) bindings[2]
            , (androidx.viewpager2.widget.ViewPager2) bindings[3]
            );
        this.frameLayout = (android.widget.FrameLayout) bindings[0];
        this.frameLayout.setTag(null);
        this.imageView = (android.widget.ImageView) bindings[1];
        this.imageView.setTag(null);
        setRootTag(root);
        // listeners
        mCallback2 = new com.cyvezo.generated.callback.OnClickListener(this, 1);
        // Sets the full-invalidation bit so that the first executeBindings installs the click
        // listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, because only bit 0x2, the bit for bindings that depend
                // on no variable, is tested in executeBindings.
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
        // 23 is the same id the setter passes to notifyPropertyChanged; any other id returns
        // false, so the caller knows the variable is not part of this layout.
        if (23 == variableId) {
            setOnBackButtonClick((kotlin.jvm.functions.Function0<kotlin.Unit>) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setOnBackButtonClick(@Nullable kotlin.jvm.functions.Function0<kotlin.Unit> OnBackButtonClick) {
        this.mOnBackButtonClick = OnBackButtonClick;
        synchronized(this) {
            // executeBindings never tests bit 0x1, so a new callback changes no view; it only
            // makes hasPendingBindings report true until the next pass.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(23);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing under the lock means a setter running during this pass sets
            // fresh bits for the next pass instead of having them wiped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        // onBackButtonClick
        kotlin.jvm.functions.Function0<kotlin.Unit> onBackButtonClick = mOnBackButtonClick;

        // Only a full invalidation reattaches the listener: after setOnBackButtonClick alone
        // dirtyFlags is 0x1, and 0x1 & 0x2 is 0.
        if ((dirtyFlags & 0x2L) != 0) {

            this.imageView.setOnClickListener(mCallback2);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // onBackButtonClick
        kotlin.jvm.functions.Function0<kotlin.Unit> onBackButtonClick = mOnBackButtonClick;
        // onBackButtonClick != null
        boolean onBackButtonClickJavaLangObjectNull = false;



        // A click before any callback is set does nothing.
        onBackButtonClickJavaLangObjectNull = (onBackButtonClick) != (null);
        if (onBackButtonClickJavaLangObjectNull) {


            onBackButtonClick.invoke();
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): onBackButtonClick
        flag 1 (0x2L): null
    flag mapping end*/
}
