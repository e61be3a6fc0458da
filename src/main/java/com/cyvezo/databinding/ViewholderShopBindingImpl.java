/*
 * Binds one shop row: a StoreShop fills an image and four text views, while two LiveData lists and
 * two adapters feed the nested product and tag RecyclerViews. Each setter stores its value, sets
 * its own bit in mDirtyFlags and requests a rebind. The LiveData setters also register an
 * observer, so a later value change sets the same bit through onFieldChange. executeBindings takes
 * and clears the flags under the lock, then updates only the view groups whose bit, or the 0x20
 * full-rebind bit, is set. mDirtyFlags is the shared state, and every read or write of it
 * synchronizes on this.
 */
package com.cyvezo.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class ViewholderShopBindingImpl extends ViewholderShopBinding {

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
    @NonNull
    private final android.widget.ImageView mboundView1;
    @NonNull
    private final android.widget.TextView mboundView2;
    @NonNull
    private final android.widget.TextView mboundView3;
    @NonNull
    private final android.widget.TextView mboundView4;
    @NonNull
    private final android.widget.TextView mboundView5;

    public ViewholderShopBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings is told the layout has 8 views: indexes 0 to 5 are the frame, the image and
        // the four texts, and 6 and 7 are the two RecyclerViews handed to the superclass.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ViewholderShopBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the number of observable field slots: slot 0 watches the tags LiveData and slot
        // 1 the products LiveData, matching the ids used in updateLiveDataRegistration and
        // onFieldChange.
        super(bindingComponent, root, 2
            , (androidx.recyclerview.widget.RecyclerView) bindings[7]
            , (androidx.recyclerview.widget.RecyclerView) bindings[6]
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.ImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (android.widget.TextView) bindings[5];
        this.mboundView5.setTag(null);
        this.rvProducts.setTag(null);
        this.rvTags.setTag(null);
        setRootTag(root);
        // Called last so that the first bind pass fills every view group even if no setter is ever
        // called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x20 is part of every mask tested in executeBindings (0x21, 0x22, 0x24,
                // 0x28, 0x30), so a full invalidation redraws all groups.
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero bit counts as pending, including the all-ones start value.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // The variable id picks the setter. An unknown id returns false so the caller can tell
        // that the layout has no such variable. The casts are unchecked, so a value of the wrong
        // type for a known id throws ClassCastException.
        boolean variableSet = true;
        if (46 == variableId) {
            setTagAdapter((com.cyvezo.ui.screen.store.adapter.StoreTagsAdapter) variable);
        }
        else if (47 == variableId) {
            setTags((androidx.lifecycle.MutableLiveData<java.util.ArrayList<java.lang.String>>) variable);
        }
        else if (43 == variableId) {
            setProducts((androidx.lifecycle.MutableLiveData<java.util.ArrayList<com.cyvezo.data.pojo.Product>>) variable);
        }
        else if (8 == variableId) {
            setData((com.cyvezo.ui.screen.store.model.StoreShop) variable);
        }
        else if (42 == variableId) {
            setProductAdapter((com.cyvezo.ui.screen.store.adapter.StoreFrontProductAdapter) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setTagAdapter(@Nullable com.cyvezo.ui.screen.store.adapter.StoreTagsAdapter TagAdapter) {
        this.mTagAdapter = TagAdapter;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(46);
        super.requestRebind();
    }
    public void setTags(@Nullable androidx.lifecycle.MutableLiveData<java.util.ArrayList<java.lang.String>> Tags) {
        // Moves the slot 0 observer from any earlier LiveData to this one; passing null only
        // removes the old observer.
        updateLiveDataRegistration(0, Tags);
        this.mTags = Tags;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(47);
        super.requestRebind();
    }
    public void setProducts(@Nullable androidx.lifecycle.MutableLiveData<java.util.ArrayList<com.cyvezo.data.pojo.Product>> Products) {
        // Does the same for slot 1, the products list, so a replaced LiveData stops driving this
        // row.
        updateLiveDataRegistration(1, Products);
        this.mProducts = Products;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(43);
        super.requestRebind();
    }
    public void setData(@Nullable com.cyvezo.ui.screen.store.model.StoreShop Data) {
        this.mData = Data;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }
    public void setProductAdapter(@Nullable com.cyvezo.ui.screen.store.adapter.StoreFrontProductAdapter ProductAdapter) {
        this.mProductAdapter = ProductAdapter;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(42);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Runs when a registered LiveData emits. Returning true means a dirty bit was set and a
        // rebind should follow. Slots other than 0 and 1 report no change.
        switch (localFieldId) {
            case 0 :
                return onChangeTags((androidx.lifecycle.MutableLiveData<java.util.ArrayList<java.lang.String>>) object, fieldId);
            case 1 :
                return onChangeProducts((androidx.lifecycle.MutableLiveData<java.util.ArrayList<com.cyvezo.data.pojo.Product>>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeTags(androidx.lifecycle.MutableLiveData<java.util.ArrayList<java.lang.String>> Tags, int fieldId) {
        // Only fieldId 0, a change to the whole value, marks the tags dirty.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeProducts(androidx.lifecycle.MutableLiveData<java.util.ArrayList<com.cyvezo.data.pojo.Product>> Products, int fieldId) {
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
        long dirtyFlags = 0;
        synchronized(this) {
            // Because the read and the reset happen under one lock, a setter running during a bind
            // either lands in this pass or leaves its bit for the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String dataShopDistance = null;
        java.lang.String dataShopItemsSold = null;
        com.cyvezo.ui.screen.store.adapter.StoreTagsAdapter tagAdapter = mTagAdapter;
        androidx.lifecycle.MutableLiveData<java.util.ArrayList<java.lang.String>> tags = mTags;
        com.cyvezo.ui.screen.store.adapter.StoreFrontProductAdapter productAdapter = mProductAdapter;
        java.lang.String dataShopRating = null;
        java.lang.String dataShopName = null;
        java.util.ArrayList<com.cyvezo.data.pojo.Product> productsGetValue = null;
        com.cyvezo.ui.screen.store.model.StoreShop data = mData;
        androidx.lifecycle.MutableLiveData<java.util.ArrayList<com.cyvezo.data.pojo.Product>> products = mProducts;
        java.lang.String dataShopIcon = null;
        java.util.ArrayList<java.lang.String> tagsGetValue = null;

        // Example: if only setTags ran, the flags are 0x1. Since 0x1 & 0x21 is nonzero, the tags
        // are read and rvTags gets its data again. Since 0x1 & 0x28 is zero, the shop texts are
        // left alone.
        if ((dirtyFlags & 0x21L) != 0) {



                if (tags != null) {
                    // read tags.getValue()
                    tagsGetValue = tags.getValue();
                }
        }
        if ((dirtyFlags & 0x22L) != 0) {



                if (products != null) {
                    // read products.getValue()
                    productsGetValue = products.getValue();
                }
        }
        if ((dirtyFlags & 0x28L) != 0) {



                // When data is null, all five shop strings stay null.
                if (data != null) {
                    // read data.shopDistance
                    dataShopDistance = data.getShopDistance();
                    // read data.shopItemsSold
                    dataShopItemsSold = data.getShopItemsSold();
                    // read data.shopName
                    dataShopName = data.getShopName();
                    // read data.shopRating
                    dataShopRating = data.getShopRating();
                    // read data.shopIcon
                    dataShopIcon = data.getShopIcon();
                }


                // read (data.shopDistance) + (" km")
                dataShopDistance = (dataShopDistance) + (" km");
                // read (data.shopItemsSold) + (" item sold")
                dataShopItemsSold = (dataShopItemsSold) + (" item sold");
        }
        if ((dirtyFlags & 0x28L) != 0) {

            // Runs for the data bit 0x8 or a full rebind, and passes nulls through when no
            // StoreShop is set.
            com.cyvezo.ui.screen.store.adapter.binding.ExtendedBinderAdapterKt.loadSmallRoundedImage(this.mboundView1, dataShopIcon);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, dataShopName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, dataShopRating);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, dataShopDistance);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView5, dataShopItemsSold);
        }
        // Mask 0x30 pairs the product-adapter bit 0x10 with the full-rebind bit.
        if ((dirtyFlags & 0x30L) != 0) {

            com.cyvezo.ui.screen.store.adapter.binding.ExtendedBinderAdapterKt.adapter(this.rvProducts, productAdapter);
        }
        if ((dirtyFlags & 0x22L) != 0) {

            // Hands over the LiveData holder itself, not the list read from it above.
            com.cyvezo.ui.screen.store.adapter.binding.ExtendedBinderAdapterKt.data(this.rvProducts, products);
        }
        if ((dirtyFlags & 0x24L) != 0) {

            com.cyvezo.ui.screen.store.adapter.binding.ExtendedBinderAdapterKt.adapter(this.rvTags, tagAdapter);
        }
        if ((dirtyFlags & 0x21L) != 0) {

            com.cyvezo.ui.screen.store.adapter.binding.ExtendedBinderAdapterKt.data(this.rvTags, tags);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
