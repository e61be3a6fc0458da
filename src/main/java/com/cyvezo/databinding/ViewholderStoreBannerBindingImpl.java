/*
 * Fills the banner row: the banner's URL is loaded into the image view as a rounded picture.
 * setImage stores the StoreBanner, sets bit 0x1 and requests a rebind, and invalidateAll sets 0x2.
 * executeBindings clears the flags under the lock and reloads the image when either bit is set.
 * The banner is a plain object rather than LiveData, so changing its URL in place does not trigger
 * a rebind by itself.
 */
package com.cyvezo.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class ViewholderStoreBannerBindingImpl extends ViewholderStoreBannerBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;

    public ViewholderStoreBannerBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The layout has two views: index 0 is the root frame and index 1 the banner image.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private ViewholderStoreBannerBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observable field slots, which is why onFieldChange always reports no change.
        super(bindingComponent, root, 0
            , (com.cyvezo.ui.view.WideImageView) bindings[1]
            );
        this.ivBanner.setTag(null);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
        // Only one variable id is accepted; any other id returns false.
        if (12 == variableId) {
            setImage((com.cyvezo.ui.screen.store.model.StoreBanner) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setImage(@Nullable com.cyvezo.ui.screen.store.model.StoreBanner Image) {
        this.mImage = Image;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(12);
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
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.cyvezo.ui.screen.store.model.StoreBanner image = mImage;
        java.lang.String imageUrl = null;

        // Mask 0x3 covers both setImage and invalidateAll. For example, after invalidateAll the
        // flags are 0x2, and 0x2 & 0x3 is nonzero, so the URL is read and loaded.
        if ((dirtyFlags & 0x3L) != 0) {



                // With no banner set, imageUrl stays null and null is passed to loadRoundedImage.
                if (image != null) {
                    // read image.url
                    imageUrl = image.getUrl();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            com.cyvezo.ui.screen.store.adapter.binding.ExtendedBinderAdapterKt.loadRoundedImage(this.ivBanner, imageUrl);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
