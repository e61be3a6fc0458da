/*
 * Binds a checkout screen's views to a CheckOutViewModel, nine other settable variables and seven
 * click callbacks. Each setter and each LiveData change handler ORs a bit into mDirtyFlags under a
 * lock and asks for a rebind. executeBindings later takes and clears those bits, re-reads only the
 * values whose bits are set, and points LiveData observation at the current view model. It then
 * writes to just the views that each set bit covers. Bit 32 is the full-refresh bit set by
 * invalidateAll, and every write mask includes it, so a full refresh touches every view.
 */
package com.cyvezo.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvezo.BR;
import com.cyvezo.R;
import com.cyvezo.generated.callback.OnClickListener;
import com.cyvezo.ui.screen.store.adapter.CheckOutProductAdapter;
import com.cyvezo.ui.screen.store.adapter.binding.ExtendedBinderAdapterKt;
import com.cyvezo.ui.screen.store.model.CheckoutStore;
import com.cyvezo.ui.screen.store.model.DeliveryOption;
import com.cyvezo.ui.screen.store.model.PaymentChannelDetail;
import com.cyvezo.ui.screen.store.viewmodel.CheckOutViewModel;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Acts as its own click Listener: each of the seven OnClickListener instances built in the
 * constructor carries this binding and a source id, and _internalCallbackOnClick switches on that
 * id to run the matching function-typed field.
 */
public class FragmentCheckoutBindingImpl extends FragmentCheckoutBinding implements OnClickListener.Listener {

    /**
     * Both tables are null, so mapBindings finds no included layouts and no views that are
     * captured only by id; every captured view is one of the tagged mboundView fields.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    /**
     * Bits 0 to 21 mark a changed LiveData, with bit i for local field id i. Bits 22 to 31 mark
     * the ten variables, from onDeliveryOptionClick at 0x400000 to viewModel at 0x80000000. Bit 32
     * (0x100000000) means rebind everything. The starting value -1 is replaced by invalidateAll
     * before the constructor returns.
     */
    private long mDirtyFlags = -1L;
    // views
    @NonNull
    private final FrameLayout mboundView0;
    /**
     * Each mboundViewN holds bindings[N] from mapBindings; this image sends its clicks to callback
     * id 1, the back-button function.
     */
    @NonNull
    private final ImageView mboundView1;
    @NonNull
    private final TextView mboundView10;
    /**
     * Gets its adapter only through ExtendedBinderAdapterKt.adapter, which runs when itemsAdapter
     * is set or on a full refresh (mask 0x104000000).
     */
    @NonNull
    private final RecyclerView mboundView11;
    @NonNull
    private final LinearLayout mboundView12;
    @NonNull
    private final TextView mboundView13;
    @NonNull
    private final TextView mboundView14;
    /**
     * Clicks go to callback id 4. Its visibility follows the insurance value and its background
     * follows isValidPaymentChannel, so two separate flag groups write to this one view.
     */
    @NonNull
    private final LinearLayout mboundView15;
    @NonNull
    private final TextView mboundView16;
    @NonNull
    private final LinearLayout mboundView17;
    @NonNull
    private final TextView mboundView18;
    @NonNull
    private final LinearLayout mboundView19;
    @NonNull
    private final LinearLayout mboundView2;
    @NonNull
    private final TextView mboundView20;
    @NonNull
    private final TextView mboundView21;
    @NonNull
    private final TextView mboundView22;
    @NonNull
    private final LinearLayout mboundView23;
    @NonNull
    private final TextView mboundView24;
    @NonNull
    private final TextView mboundView25;
    @NonNull
    private final TextView mboundView26;
    @NonNull
    private final LinearLayout mboundView27;
    @NonNull
    private final TextView mboundView28;
    @NonNull
    private final TextView mboundView29;
    @NonNull
    private final TextView mboundView3;
    @NonNull
    private final TextView mboundView30;
    @NonNull
    private final TextView mboundView31;
    /**
     * Gets click callback id 7, its text from the orderCode state, and its enabled state from
     * isValidAddress, so three different flag masks touch this button.
     */
    @NonNull
    private final Button mboundView32;
    @NonNull
    private final TextView mboundView4;
    /**
     * Clicks go to callback id 2, the address function; its background swaps between the common
     * and invalid card drawables by isValidAddress.
     */
    @NonNull
    private final FrameLayout mboundView5;
    @NonNull
    private final TextView mboundView6;
    @NonNull
    private final TextView mboundView7;
    @NonNull
    private final TextView mboundView8;
    @NonNull
    private final ImageView mboundView9;
    // listeners
    private final View.OnClickListener mCallback9;
    /**
     * The number in each field name differs from the source id it is built with below, for example
     * mCallback13 carries id 7; only the id decides which function runs.
     */
    private final View.OnClickListener mCallback13;
    private final View.OnClickListener mCallback8;
    private final View.OnClickListener mCallback7;
    private final View.OnClickListener mCallback11;
    private final View.OnClickListener mCallback12;
    private final View.OnClickListener mCallback10;

    /**
     * Called with the inflated root; mapBindings walks the view tree and returns an array of 33
     * entries, indexes 0 to 32, one per tagged view, which the private constructor unpacks.
     */
    public FragmentCheckoutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 33, sIncludes, sViewsWithIds));
    }
    /**
     * The casts must match the view types in the layout at each index; a mismatch throws
     * ClassCastException during construction.
     */
    private FragmentCheckoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 22 tells the base class how many local observable fields to track, matching localFieldId
        // 0 to 21 in onFieldChange and updateLiveDataRegistration.
        super(bindingComponent, root, 22);
        // Each view's tag is cleared after it is captured, so the binding tags used for lookup do
        // not stay on the live views.
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (ImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView10 = (TextView) bindings[10];
        this.mboundView10.setTag(null);
        this.mboundView11 = (RecyclerView) bindings[11];
        this.mboundView11.setTag(null);
        this.mboundView12 = (LinearLayout) bindings[12];
        this.mboundView12.setTag(null);
        this.mboundView13 = (TextView) bindings[13];
        this.mboundView13.setTag(null);
        this.mboundView14 = (TextView) bindings[14];
        this.mboundView14.setTag(null);
        this.mboundView15 = (LinearLayout) bindings[15];
        this.mboundView15.setTag(null);
        this.mboundView16 = (TextView) bindings[16];
        this.mboundView16.setTag(null);
        this.mboundView17 = (LinearLayout) bindings[17];
        this.mboundView17.setTag(null);
        this.mboundView18 = (TextView) bindings[18];
        this.mboundView18.setTag(null);
        this.mboundView19 = (LinearLayout) bindings[19];
        this.mboundView19.setTag(null);
        this.mboundView2 = (LinearLayout) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView20 = (TextView) bindings[20];
        this.mboundView20.setTag(null);
        this.mboundView21 = (TextView) bindings[21];
        this.mboundView21.setTag(null);
        this.mboundView22 = (TextView) bindings[22];
        this.mboundView22.setTag(null);
        this.mboundView23 = (LinearLayout) bindings[23];
        this.mboundView23.setTag(null);
        this.mboundView24 = (TextView) bindings[24];
        this.mboundView24.setTag(null);
        this.mboundView25 = (TextView) bindings[25];
        this.mboundView25.setTag(null);
        this.mboundView26 = (TextView) bindings[26];
        this.mboundView26.setTag(null);
        this.mboundView27 = (LinearLayout) bindings[27];
        this.mboundView27.setTag(null);
        this.mboundView28 = (TextView) bindings[28];
        this.mboundView28.setTag(null);
        this.mboundView29 = (TextView) bindings[29];
        this.mboundView29.setTag(null);
        this.mboundView3 = (TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView30 = (TextView) bindings[30];
        this.mboundView30.setTag(null);
        this.mboundView31 = (TextView) bindings[31];
        this.mboundView31.setTag(null);
        this.mboundView32 = (Button) bindings[32];
        this.mboundView32.setTag(null);
        this.mboundView4 = (TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (FrameLayout) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (TextView) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (TextView) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView8 = (TextView) bindings[8];
        this.mboundView8.setTag(null);
        this.mboundView9 = (ImageView) bindings[9];
        this.mboundView9.setTag(null);
        // Links the root view to this binding so the root can later be mapped back to it.
        setRootTag(root);
        // listeners
        mCallback9 = new OnClickListener(this, 3);
        // Built only after every view field is assigned; they are attached to views in
        // executeBindings only when the full-refresh bit is present.
        mCallback13 = new OnClickListener(this, 7);
        mCallback8 = new OnClickListener(this, 2);
        mCallback7 = new OnClickListener(this, 1);
        mCallback11 = new OnClickListener(this, 5);
        mCallback12 = new OnClickListener(this, 6);
        mCallback10 = new OnClickListener(this, 4);
        // Replaces the -1 start value with just the full-refresh bit and schedules the first bind,
        // so every block in executeBindings runs once on first bind.
        invalidateAll();
    }

    /**
     * Assigns rather than ORs: any pending bits are dropped, which loses nothing because bit 32
     * alone is enough to pass every mask in executeBindings.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x100000000L;
        }
        // Only schedules work; the views change later when executeBindings runs, not inside this
        // call.
        requestRebind();
    }

    /**
     * True whenever any bit is set, including the variable bits that no view block reads, for
     * example right after setOnCancelOrderClick.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Routes a BR variable id to its typed setter and returns false for ids this layout does not
     * use. The casts are unchecked, so passing a value of the wrong type for a known id throws
     * ClassCastException. Null passes through and is accepted by every setter.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Ids are compared one by one; the order does not matter because each id matches at most
        // one branch.
        if (29 == variableId) {
            setOnDeliveryOptionClick((Function0<Unit>) variable);
        }
        else if (25 == variableId) {
            setOnCancelOrderClick((Function0<Unit>) variable);
        }
        else if (22 == variableId) {
            setOnAddressClick((Function0<Unit>) variable);
        }
        else if (34 == variableId) {
            setOnPaymentChannelClick((Function0<Unit>) variable);
        }
        else if (18 == variableId) {
            setItemsAdapter((CheckOutProductAdapter) variable);
        }
        else if (33 == variableId) {
            setOnPaymentChannel2Click((Function0<Unit>) variable);
        }
        else if (45 == variableId) {
            setStoreImage((Integer) variable);
        }
        else if (37 == variableId) {
            setOnPlaceOrderClick((Function0<Unit>) variable);
        }
        else if (23 == variableId) {
            setOnBackButtonClick((Function0<Unit>) variable);
        }
        else if (50 == variableId) {
            setViewModel((CheckOutViewModel) variable);
        }
        else {
            // Unknown ids leave every field and flag untouched, so hasPendingBindings is not
            // affected by them.
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * The bit set here, 0x400000, lies outside every mask tested in executeBindings. A new
     * function still takes effect, because the click callback reads mOnDeliveryOptionClick at the
     * moment of the click; the rebind it requests just runs with nothing to redraw from this bit.
     * The other click setters work the same way.
     */
    @Override
    public void setOnDeliveryOptionClick(@Nullable Function0<Unit> OnDeliveryOptionClick) {
        this.mOnDeliveryOptionClick = OnDeliveryOptionClick;
        synchronized(this) {
            // The OR happens under the same lock that executeBindings uses to take and clear the
            // flags, so a bit set during a bind is kept for the next pass rather than lost.
            mDirtyFlags |= 0x400000L;
        }
        // Tells observers of this binding itself that the variable changed; this is separate from
        // redrawing, which the next line schedules.
        notifyPropertyChanged(29);
        // Schedules executeBindings; several setter calls in a row are folded into one later pass
        // over the combined bits.
        super.requestRebind();
    }
    @Override
    public void setOnCancelOrderClick(@Nullable Function0<Unit> OnCancelOrderClick) {
        this.mOnCancelOrderClick = OnCancelOrderClick;
        synchronized(this) {
            mDirtyFlags |= 0x800000L;
        }
        notifyPropertyChanged(25);
        super.requestRebind();
    }
    @Override
    public void setOnAddressClick(@Nullable Function0<Unit> OnAddressClick) {
        this.mOnAddressClick = OnAddressClick;
        synchronized(this) {
            mDirtyFlags |= 0x1000000L;
        }
        notifyPropertyChanged(22);
        super.requestRebind();
    }
    @Override
    public void setOnPaymentChannelClick(@Nullable Function0<Unit> OnPaymentChannelClick) {
        this.mOnPaymentChannelClick = OnPaymentChannelClick;
        synchronized(this) {
            mDirtyFlags |= 0x2000000L;
        }
        notifyPropertyChanged(34);
        super.requestRebind();
    }
    /**
     * Bit 0x4000000 reaches the RecyclerView block through mask 0x104000000, so changing the
     * adapter rebinds only that view, not the view model values.
     */
    @Override
    public void setItemsAdapter(@Nullable CheckOutProductAdapter ItemsAdapter) {
        this.mItemsAdapter = ItemsAdapter;
        synchronized(this) {
            mDirtyFlags |= 0x4000000L;
        }
        notifyPropertyChanged(18);
        super.requestRebind();
    }
    @Override
    public void setOnPaymentChannel2Click(@Nullable Function0<Unit> OnPaymentChannel2Click) {
        this.mOnPaymentChannel2Click = OnPaymentChannel2Click;
        synchronized(this) {
            mDirtyFlags |= 0x8000000L;
        }
        notifyPropertyChanged(33);
        super.requestRebind();
    }
    /**
     * Bit 0x10000000 is tested only by mask 0x110000000, so a new image id redraws just
     * mboundView9. Null is passed through to loadSmallRoundedImage unchanged.
     */
    @Override
    public void setStoreImage(@Nullable Integer StoreImage) {
        this.mStoreImage = StoreImage;
        synchronized(this) {
            mDirtyFlags |= 0x10000000L;
        }
        notifyPropertyChanged(45);
        super.requestRebind();
    }
    @Override
    public void setOnPlaceOrderClick(@Nullable Function0<Unit> OnPlaceOrderClick) {
        this.mOnPlaceOrderClick = OnPlaceOrderClick;
        synchronized(this) {
            mDirtyFlags |= 0x20000000L;
        }
        notifyPropertyChanged(37);
        super.requestRebind();
    }
    @Override
    public void setOnBackButtonClick(@Nullable Function0<Unit> OnBackButtonClick) {
        this.mOnBackButtonClick = OnBackButtonClick;
        synchronized(this) {
            mDirtyFlags |= 0x40000000L;
        }
        notifyPropertyChanged(23);
        super.requestRebind();
    }
    /**
     * Bit 0x80000000 is part of every LiveData mask. Setting a new view model, or null, makes the
     * next bind re-read all 22 LiveData and move each observer registration to the new objects.
     */
    @Override
    public void setViewModel(@Nullable CheckOutViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x80000000L;
        }
        notifyPropertyChanged(50);
        super.requestRebind();
    }

    /**
     * Called when an observed LiveData emits; localFieldId is the slot passed to
     * updateLiveDataRegistration. A true result makes the base class schedule a rebind. Ids
     * outside 0 to 21 return false and mark nothing.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelNoticeTitle((MutableLiveData<String>) object, fieldId);
            case 1 :
                return onChangeViewModelSelectedPaymentChannel((MutableLiveData<PaymentChannelDetail>) object, fieldId);
            case 2 :
                return onChangeViewModelDeliveryFee((LiveData<Float>) object, fieldId);
            case 3 :
                return onChangeViewModelIsValidPaymentChannel2((LiveData<Boolean>) object, fieldId);
            case 4 :
                return onChangeViewModelStoreTotal((LiveData<Float>) object, fieldId);
            case 5 :
                return onChangeViewModelNotice((MutableLiveData<String>) object, fieldId);
            case 6 :
                return onChangeViewModelOrderTime((MutableLiveData<String>) object, fieldId);
            case 7 :
                return onChangeViewModelRecipientPhoneNumber((LiveData<String>) object, fieldId);
            case 8 :
                return onChangeViewModelServiceFee((LiveData<Float>) object, fieldId);
            case 9 :
                return onChangeViewModelOrderItems((MutableLiveData<ArrayList<CheckoutStore>>) object, fieldId);
            case 10 :
                return onChangeViewModelRecipientName((LiveData<String>) object, fieldId);
            case 11 :
                return onChangeViewModelInsuranceCoverage((LiveData<Float>) object, fieldId);
            case 12 :
                return onChangeViewModelSubtotal((LiveData<Float>) object, fieldId);
            case 13 :
                return onChangeViewModelIsValidPaymentChannel((LiveData<Boolean>) object, fieldId);
            case 14 :
                return onChangeViewModelSelectedDeliveryOption((MutableLiveData<DeliveryOption>) object, fieldId);
            case 15 :
                return onChangeViewModelAddress((LiveData<String>) object, fieldId);
            case 16 :
                return onChangeViewModelOrderCode((MutableLiveData<String>) object, fieldId);
            case 17 :
                return onChangeViewModelIsValidAddress((LiveData<Boolean>) object, fieldId);
            case 18 :
                return onChangeViewModelIsSecondaryPaymentDisplayed((MutableLiveData<Boolean>) object, fieldId);
            case 19 :
                return onChangeViewModelTotal((LiveData<Float>) object, fieldId);
            case 20 :
                return onChangeViewModelInsurance((MutableLiveData<PaymentChannelDetail>) object, fieldId);
            case 21 :
                return onChangeViewModelSelectedPaymentChannel2((MutableLiveData<PaymentChannelDetail>) object, fieldId);
        }
        // Reached for any unknown local field id; no bit is set and no rebind follows from this
        // call.
        return false;
    }
    /**
     * All 22 handlers follow one pattern: only fieldId BR._all marks the field's bit
     * 1<<localFieldId and returns true. The LiveData argument itself is ignored, because
     * executeBindings reads the current value again from the view model.
     */
    private boolean onChangeViewModelNoticeTitle(MutableLiveData<String> ViewModelNoticeTitle, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelSelectedPaymentChannel(MutableLiveData<PaymentChannelDetail> ViewModelSelectedPaymentChannel, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelDeliveryFee(LiveData<Float> ViewModelDeliveryFee, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIsValidPaymentChannel2(LiveData<Boolean> ViewModelIsValidPaymentChannel2, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelStoreTotal(LiveData<Float> ViewModelStoreTotal, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelNotice(MutableLiveData<String> ViewModelNotice, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelOrderTime(MutableLiveData<String> ViewModelOrderTime, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelRecipientPhoneNumber(LiveData<String> ViewModelRecipientPhoneNumber, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelServiceFee(LiveData<Float> ViewModelServiceFee, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    /**
     * Sets 0x200 for the order list; in executeBindings that bit only changes the store name shown
     * in mboundView10, taken from the first list element.
     */
    private boolean onChangeViewModelOrderItems(MutableLiveData<ArrayList<CheckoutStore>> ViewModelOrderItems, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelRecipientName(LiveData<String> ViewModelRecipientName, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelInsuranceCoverage(LiveData<Float> ViewModelInsuranceCoverage, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelSubtotal(LiveData<Float> ViewModelSubtotal, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIsValidPaymentChannel(LiveData<Boolean> ViewModelIsValidPaymentChannel, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelSelectedDeliveryOption(MutableLiveData<DeliveryOption> ViewModelSelectedDeliveryOption, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x4000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelAddress(LiveData<String> ViewModelAddress, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x8000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelOrderCode(MutableLiveData<String> ViewModelOrderCode, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x10000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIsValidAddress(LiveData<Boolean> ViewModelIsValidAddress, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x20000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIsSecondaryPaymentDisplayed(MutableLiveData<Boolean> ViewModelIsSecondaryPaymentDisplayed, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x40000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelTotal(LiveData<Float> ViewModelTotal, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x80000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelInsurance(MutableLiveData<PaymentChannelDetail> ViewModelInsurance, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x100000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelSelectedPaymentChannel2(MutableLiveData<PaymentChannelDetail> ViewModelSelectedPaymentChannel2, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x200000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Runs the pending update: it snapshots and clears the flags, recomputes the values whose bits
     * are set, then writes only the views whose masks match. For example, a storeTotal emission
     * sets 0x10; 0x10 passes the outer mask 0x1803fffff and the block mask 0x180000010, so only
     * mboundView14 is redrawn.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and clearing the flags under one lock means a change that arrives during the rest
        // of this method sets a fresh bit and triggers another pass instead of being wiped.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The variable fields are copied to locals once so that every block below works from the
        // same values, even if a setter runs on another thread meanwhile.
        CheckOutProductAdapter itemsAdapter = mItemsAdapter;
        Integer storeImage = mStoreImage;
        CheckOutViewModel viewModel = mViewModel;
        // These defaults are what a view receives when the backing LiveData or view model is null:
        // null text, 0.0f, false, and 0 for visibility, which equals View.VISIBLE.
        String viewModelNoticeTitleGetValue = null;
        PaymentChannelDetail viewModelSelectedPaymentChannelGetValue = null;
        Float viewModelDeliveryFeeGetValue = null;
        Drawable paymentChannel2Background = null;
        Float viewModelStoreTotalGetValue = null;
        String viewModelNoticeGetValue = null;
        int noticeVisibility = 0;
        String viewModelOrderTimeGetValue = null;
        String viewModelRecipientPhoneNumberGetValue = null;
        Float viewModelServiceFeeGetValue = null;
        int serviceFeeVisibility = 0;
        String storeName = null;
        String viewModelRecipientNameGetValue = null;
        Float viewModelInsuranceCoverageGetValue = null;
        Float viewModelSubtotalGetValue = null;
        Drawable paymentChannelBackground = null;
        String deliveryOptionName = null;
        float deliveryOptionPrice = 0.0f;
        String addressText = null;
        boolean addressMissing = false;
        int addressTextColor = 0;
        String viewModelOrderCodeGetValue = null;
        int orderCodeVisibility = 0;
        String placeOrderButtonText = null;
        boolean validAddress = false;
        Drawable addressBackground = null;
        int secondaryPaymentVisibility = 0;
        Float viewModelTotalGetValue = null;
        String insuranceChannelName = null;
        int paymentChannelVisibility = 0;
        int insuranceVisibility = 0;
        PaymentChannelDetail viewModelSelectedPaymentChannel2GetValue = null;

        // 0x3fffff covers all 22 LiveData bits, with viewModel (0x80000000) and full refresh
        // (0x100000000) added. Setting only a click function, the adapter or the store image skips
        // all view model reads.
        if ((dirtyFlags & 0x1803fffffL) != 0) {

            // Every block mask is the field's own bit plus 0x180000000, so a block runs when its
            // LiveData emitted, when the view model was replaced, or on a full refresh.
            if ((dirtyFlags & 0x180000001L) != 0) {
                MutableLiveData<String> viewModelNoticeTitle = null;
                if (viewModel != null) {
                    // read viewModel.noticeTitle()
                    viewModelNoticeTitle = viewModel.noticeTitle();
                }
                // Done even when the view model is null: the slot is pointed at the current
                // LiveData, and with null the observer is dropped, so an old view model no longer
                // triggers rebinds.
                updateLiveDataRegistration(0, viewModelNoticeTitle);
                // LiveData.getValue returns null until a value is set, and the view is then given
                // null text.
                if (viewModelNoticeTitle != null) {
                    // read viewModel.noticeTitle().getValue()
                    viewModelNoticeTitleGetValue = viewModelNoticeTitle.getValue();
                }
            }
            if ((dirtyFlags & 0x180000002L) != 0) {
                MutableLiveData<PaymentChannelDetail> viewModelSelectedPaymentChannel = null;
                if (viewModel != null) {
                    // read viewModel.selectedPaymentChannel()
                    viewModelSelectedPaymentChannel = viewModel.selectedPaymentChannel();
                }
                updateLiveDataRegistration(1, viewModelSelectedPaymentChannel);
                if (viewModelSelectedPaymentChannel != null) {
                    // read viewModel.selectedPaymentChannel().getValue()
                    viewModelSelectedPaymentChannelGetValue = viewModelSelectedPaymentChannel.getValue();
                }
            }
            if ((dirtyFlags & 0x180000004L) != 0) {
                LiveData<Float> viewModelDeliveryFee = null;
                if (viewModel != null) {
                    // read viewModel.deliveryFee()
                    viewModelDeliveryFee = viewModel.deliveryFee();
                }
                updateLiveDataRegistration(2, viewModelDeliveryFee);
                if (viewModelDeliveryFee != null) {
                    // read viewModel.deliveryFee().getValue()
                    viewModelDeliveryFeeGetValue = viewModelDeliveryFee.getValue();
                }
            }
            // safeUnbox turns a null Boolean into false, so a missing or unset
            // isValidPaymentChannel2 shows the invalid card background on mboundView19.
            if ((dirtyFlags & 0x180000008L) != 0) {
                LiveData<Boolean> viewModelIsValidPaymentChannel2 = null;
                if (viewModel != null) {
                    // read viewModel.isValidPaymentChannel2()
                    viewModelIsValidPaymentChannel2 = viewModel.isValidPaymentChannel2();
                }
                updateLiveDataRegistration(3, viewModelIsValidPaymentChannel2);

                // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.isValidPaymentChannel2().getValue())
                boolean validPaymentChannel2 = ViewDataBinding.safeUnbox(viewModelIsValidPaymentChannel2 != null
                        ? viewModelIsValidPaymentChannel2.getValue() : null);
                // Records in the local copy only, not in mDirtyFlags, which side of the condition
                // was taken.
                if((dirtyFlags & 0x180000008L) != 0) {
                    if(validPaymentChannel2) {
                            dirtyFlags |= 0x10000000000000L;
                    }
                    else {
                            dirtyFlags |= 0x8000000000000L;
                    }
                }

                // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.isValidPaymentChannel2().getValue()) ? @androidx.annotation.DrawableRes(R.drawable.card_background_common) : @androidx.annotation.DrawableRes(R.drawable.card_background_invalid)
                paymentChannel2Background = ((validPaymentChannel2) ? (AppCompatResources.getDrawable(mboundView19.getContext(), R.drawable.card_background_common)) : (AppCompatResources.getDrawable(mboundView19.getContext(), R.drawable.card_background_invalid)));
            }
            if ((dirtyFlags & 0x180000010L) != 0) {
                LiveData<Float> viewModelStoreTotal = null;
                if (viewModel != null) {
                    // read viewModel.storeTotal()
                    viewModelStoreTotal = viewModel.storeTotal();
                }
                updateLiveDataRegistration(4, viewModelStoreTotal);
                if (viewModelStoreTotal != null) {
                    // read viewModel.storeTotal().getValue()
                    viewModelStoreTotalGetValue = viewModelStoreTotal.getValue();
                }
            }
            // hasNotice is true only for a non-empty string: null and "" both give length 0 and
            // hide mboundView2 with GONE, while a one-character notice gives VISIBLE. The same
            // text is also written to mboundView4.
            if ((dirtyFlags & 0x180000020L) != 0) {
                MutableLiveData<String> viewModelNotice = null;
                if (viewModel != null) {
                    // read viewModel.notice()
                    viewModelNotice = viewModel.notice();
                }
                updateLiveDataRegistration(5, viewModelNotice);
                if (viewModelNotice != null) {
                    // read viewModel.notice().getValue()
                    viewModelNoticeGetValue = viewModelNotice.getValue();
                }

                // read viewModel.notice().getValue().length() > 0
                boolean hasNotice = ((viewModelNoticeGetValue != null) ? (viewModelNoticeGetValue.length()) : (0)) > 0;
                if((dirtyFlags & 0x180000020L) != 0) {
                    if(hasNotice) {
                            dirtyFlags |= 0x10000000000L;
                    }
                    else {
                            dirtyFlags |= 0x8000000000L;
                    }
                }

                // read viewModel.notice().getValue().length() > 0 ? View.VISIBLE : View.GONE
                noticeVisibility = ((hasNotice) ? (View.VISIBLE) : (View.GONE));
            }
            if ((dirtyFlags & 0x180000040L) != 0) {
                MutableLiveData<String> viewModelOrderTime = null;
                if (viewModel != null) {
                    // read viewModel.orderTime()
                    viewModelOrderTime = viewModel.orderTime();
                }
                updateLiveDataRegistration(6, viewModelOrderTime);
                if (viewModelOrderTime != null) {
                    // read viewModel.orderTime().getValue()
                    viewModelOrderTimeGetValue = viewModelOrderTime.getValue();
                }
            }
            if ((dirtyFlags & 0x180000080L) != 0) {
                LiveData<String> viewModelRecipientPhoneNumber = null;
                if (viewModel != null) {
                    // read viewModel.recipientPhoneNumber()
                    viewModelRecipientPhoneNumber = viewModel.recipientPhoneNumber();
                }
                updateLiveDataRegistration(7, viewModelRecipientPhoneNumber);
                if (viewModelRecipientPhoneNumber != null) {
                    // read viewModel.recipientPhoneNumber().getValue()
                    viewModelRecipientPhoneNumberGetValue = viewModelRecipientPhoneNumber.getValue();
                }
            }
            // safeUnbox maps a null Float to 0.0f, and the test is strictly greater than zero. So
            // a null fee, 0.0f or a negative fee hides mboundView23, and 2.5f shows it with the
            // fee text.
            if ((dirtyFlags & 0x180000100L) != 0) {
                LiveData<Float> viewModelServiceFee = null;
                if (viewModel != null) {
                    // read viewModel.serviceFee()
                    viewModelServiceFee = viewModel.serviceFee();
                }
                updateLiveDataRegistration(8, viewModelServiceFee);
                if (viewModelServiceFee != null) {
                    // read viewModel.serviceFee().getValue()
                    viewModelServiceFeeGetValue = viewModelServiceFee.getValue();
                }

                // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.serviceFee().getValue()) > 0
                boolean hasServiceFee = ViewDataBinding.safeUnbox(viewModelServiceFeeGetValue) > 0.0f;
                if((dirtyFlags & 0x180000100L) != 0) {
                    if(hasServiceFee) {
                            dirtyFlags |= 0x100000000000L;
                    }
                    else {
                            dirtyFlags |= 0x80000000000L;
                    }
                }

                // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.serviceFee().getValue()) > 0 ? View.VISIBLE : View.GONE
                serviceFeeVisibility = ((hasServiceFee) ? (View.VISIBLE) : (View.GONE));
            }
            // Only the first element of the order list is used here; the list's other stores do
            // not affect this binding's views.
            if ((dirtyFlags & 0x180000200L) != 0) {
                MutableLiveData<ArrayList<CheckoutStore>> viewModelOrderItems = null;
                if (viewModel != null) {
                    // read viewModel.orderItems()
                    viewModelOrderItems = viewModel.orderItems();
                }
                updateLiveDataRegistration(9, viewModelOrderItems);

                ArrayList<CheckoutStore> viewModelOrderItemsGetValue = null;
                if (viewModelOrderItems != null) {
                    // read viewModel.orderItems().getValue()
                    viewModelOrderItemsGetValue = viewModelOrderItems.getValue();
                }

                // Both a null list and an empty list leave firstStore null, so storeName stays
                // null and the text is cleared; checking isEmpty first avoids an
                // IndexOutOfBoundsException from get(0).
                CheckoutStore firstStore = null;
                if (viewModelOrderItemsGetValue != null && !viewModelOrderItemsGetValue.isEmpty()) {
                    // read viewModel.orderItems().getValue().get(0)
                    firstStore = viewModelOrderItemsGetValue.get(0);
                }
                if (firstStore != null) {
                    // read viewModel.orderItems().getValue().get(0).getStoreName()
                    storeName = firstStore.getStoreName();
                }
            }
            if ((dirtyFlags & 0x180000400L) != 0) {
                LiveData<String> viewModelRecipientName = null;
                if (viewModel != null) {
                    // read viewModel.recipientName()
                    viewModelRecipientName = viewModel.recipientName();
                }
                updateLiveDataRegistration(10, viewModelRecipientName);
                if (viewModelRecipientName != null) {
                    // read viewModel.recipientName().getValue()
                    viewModelRecipientNameGetValue = viewModelRecipientName.getValue();
                }
            }
            if ((dirtyFlags & 0x180000800L) != 0) {
                LiveData<Float> viewModelInsuranceCoverage = null;
                if (viewModel != null) {
                    // read viewModel.insuranceCoverage()
                    viewModelInsuranceCoverage = viewModel.insuranceCoverage();
                }
                updateLiveDataRegistration(11, viewModelInsuranceCoverage);
                if (viewModelInsuranceCoverage != null) {
                    // read viewModel.insuranceCoverage().getValue()
                    viewModelInsuranceCoverageGetValue = viewModelInsuranceCoverage.getValue();
                }
            }
            if ((dirtyFlags & 0x180001000L) != 0) {
                LiveData<Float> viewModelSubtotal = null;
                if (viewModel != null) {
                    // read viewModel.subtotal()
                    viewModelSubtotal = viewModel.subtotal();
                }
                updateLiveDataRegistration(12, viewModelSubtotal);
                if (viewModelSubtotal != null) {
                    // read viewModel.subtotal().getValue()
                    viewModelSubtotalGetValue = viewModelSubtotal.getValue();
                }
            }
            if ((dirtyFlags & 0x180002000L) != 0) {
                LiveData<Boolean> viewModelIsValidPaymentChannel = null;
                if (viewModel != null) {
                    // read viewModel.isValidPaymentChannel()
                    viewModelIsValidPaymentChannel = viewModel.isValidPaymentChannel();
                }
                updateLiveDataRegistration(13, viewModelIsValidPaymentChannel);

                // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.isValidPaymentChannel().getValue())
                boolean validPaymentChannel = ViewDataBinding.safeUnbox(viewModelIsValidPaymentChannel != null
                        ? viewModelIsValidPaymentChannel.getValue() : null);
                if((dirtyFlags & 0x180002000L) != 0) {
                    if(validPaymentChannel) {
                            dirtyFlags |= 0x400000000000000L;
                    }
                    else {
                            dirtyFlags |= 0x200000000000000L;
                    }
                }

                // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.isValidPaymentChannel().getValue()) ? @androidx.annotation.DrawableRes(R.drawable.card_background_common) : @androidx.annotation.DrawableRes(R.drawable.card_background_invalid)
                paymentChannelBackground = ((validPaymentChannel) ? (AppCompatResources.getDrawable(mboundView15.getContext(), R.drawable.card_background_common)) : (AppCompatResources.getDrawable(mboundView15.getContext(), R.drawable.card_background_invalid)));
            }
            // With no selected option the name stays null and the price stays 0.0f, and both are
            // still passed to the delivery adapter for mboundView13.
            if ((dirtyFlags & 0x180004000L) != 0) {
                MutableLiveData<DeliveryOption> viewModelSelectedDeliveryOption = null;
                if (viewModel != null) {
                    // read viewModel.selectedDeliveryOption()
                    viewModelSelectedDeliveryOption = viewModel.selectedDeliveryOption();
                }
                updateLiveDataRegistration(14, viewModelSelectedDeliveryOption);

                DeliveryOption viewModelSelectedDeliveryOptionGetValue = null;
                if (viewModelSelectedDeliveryOption != null) {
                    // read viewModel.selectedDeliveryOption().getValue()
                    viewModelSelectedDeliveryOptionGetValue = viewModelSelectedDeliveryOption.getValue();
                }
                // Name and price come from the same DeliveryOption object read once, so they
                // cannot mix two different selections.
                if (viewModelSelectedDeliveryOptionGetValue != null) {
                    // read viewModel.selectedDeliveryOption().getValue().getOptionName()
                    deliveryOptionName = viewModelSelectedDeliveryOptionGetValue.getOptionName();
                    // read viewModel.selectedDeliveryOption().getValue().getPrice()
                    deliveryOptionPrice = viewModelSelectedDeliveryOptionGetValue.getPrice();
                }
            }
            // addressMissing is kept outside this block because a later step uses it to replace
            // the text. Example: a null address gives the dodger_blue color plus the
            // enter_address_location prompt; a non-null address keeps its own text in emperor.
            if ((dirtyFlags & 0x180008000L) != 0) {
                LiveData<String> viewModelAddress = null;
                if (viewModel != null) {
                    // read viewModel.address()
                    viewModelAddress = viewModel.address();
                }
                updateLiveDataRegistration(15, viewModelAddress);
                if (viewModelAddress != null) {
                    // read viewModel.address().getValue()
                    addressText = viewModelAddress.getValue();
                }

                // read viewModel.address().getValue() == null
                addressMissing = addressText == null;
                // Records in the local copy only which branch was taken, two bits per side.
                if((dirtyFlags & 0x180008000L) != 0) {
                    if(addressMissing) {
                            dirtyFlags |= 0x400000000L;
                            dirtyFlags |= 0x40000000000L;
                    }
                    else {
                            dirtyFlags |= 0x200000000L;
                            dirtyFlags |= 0x20000000000L;
                    }
                }

                // read viewModel.address().getValue() == null ? @color/dodger_blue : @color/emperor
                addressTextColor = ((addressMissing) ? (getColorFromResource(mboundView8, R.color.dodger_blue)) : (getColorFromResource(mboundView8, R.color.emperor)));
            }
            // One null test drives three views. A null orderCode hides mboundView27 and labels the
            // button with place_order. Any non-null code, even an empty string, shows the code row
            // and switches the label to pay_now.
            if ((dirtyFlags & 0x180010000L) != 0) {
                MutableLiveData<String> viewModelOrderCode = null;
                if (viewModel != null) {
                    // read viewModel.orderCode()
                    viewModelOrderCode = viewModel.orderCode();
                }
                updateLiveDataRegistration(16, viewModelOrderCode);
                if (viewModelOrderCode != null) {
                    // read viewModel.orderCode().getValue()
                    viewModelOrderCodeGetValue = viewModelOrderCode.getValue();
                }

                // read viewModel.orderCode().getValue() == null
                boolean orderCodeMissing = viewModelOrderCodeGetValue == null;
                if((dirtyFlags & 0x180010000L) != 0) {
                    if(orderCodeMissing) {
                            dirtyFlags |= 0x400000000000L;
                            dirtyFlags |= 0x4000000000000L;
                    }
                    else {
                            dirtyFlags |= 0x200000000000L;
                            dirtyFlags |= 0x2000000000000L;
                    }
                }

                // read viewModel.orderCode().getValue() == null ? View.GONE : View.VISIBLE
                orderCodeVisibility = ((orderCodeMissing) ? (View.GONE) : (View.VISIBLE));

                // read viewModel.orderCode().getValue() == null ? @string/place_order : @string/pay_now
                placeOrderButtonText = ((orderCodeMissing) ? (mboundView32.getResources().getString(R.string.place_order)) : (mboundView32.getResources().getString(R.string.pay_now)));
            }
            // validAddress is declared outside this block because it also sets whether the
            // place-order button is enabled. A null or false value gives a disabled button and the
            // invalid background on mboundView5.
            if ((dirtyFlags & 0x180020000L) != 0) {
                LiveData<Boolean> viewModelIsValidAddress = null;
                if (viewModel != null) {
                    // read viewModel.isValidAddress()
                    viewModelIsValidAddress = viewModel.isValidAddress();
                }
                updateLiveDataRegistration(17, viewModelIsValidAddress);

                // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.isValidAddress().getValue())
                validAddress = ViewDataBinding.safeUnbox(viewModelIsValidAddress != null
                        ? viewModelIsValidAddress.getValue() : null);
                if((dirtyFlags & 0x180020000L) != 0) {
                    if(validAddress) {
                            dirtyFlags |= 0x1000000000000L;
                            dirtyFlags |= 0x40000000000000L;
                    }
                    else {
                            dirtyFlags |= 0x800000000000L;
                            dirtyFlags |= 0x20000000000000L;
                    }
                }

                // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.isValidAddress().getValue()) ? @androidx.annotation.DrawableRes(R.drawable.card_background_common) : @androidx.annotation.DrawableRes(R.drawable.card_background_invalid)
                addressBackground = ((validAddress) ? (AppCompatResources.getDrawable(mboundView5.getContext(), R.drawable.card_background_common)) : (AppCompatResources.getDrawable(mboundView5.getContext(), R.drawable.card_background_invalid)));
            }
            // A null or unset flag unboxes to false and hides the second payment card
            // mboundView19.
            if ((dirtyFlags & 0x180040000L) != 0) {
                MutableLiveData<Boolean> viewModelIsSecondaryPaymentDisplayed = null;
                if (viewModel != null) {
                    // read viewModel.isSecondaryPaymentDisplayed()
                    viewModelIsSecondaryPaymentDisplayed = viewModel.isSecondaryPaymentDisplayed();
                }
                updateLiveDataRegistration(18, viewModelIsSecondaryPaymentDisplayed);

                // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.isSecondaryPaymentDisplayed().getValue())
                boolean secondaryPaymentDisplayed = ViewDataBinding.safeUnbox(viewModelIsSecondaryPaymentDisplayed != null
                        ? viewModelIsSecondaryPaymentDisplayed.getValue() : null);
                if((dirtyFlags & 0x180040000L) != 0) {
                    if(secondaryPaymentDisplayed) {
                            dirtyFlags |= 0x4000000000L;
                    }
                    else {
                            dirtyFlags |= 0x2000000000L;
                    }
                }

                // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.isSecondaryPaymentDisplayed().getValue()) ? View.VISIBLE : View.GONE
                secondaryPaymentVisibility = ((secondaryPaymentDisplayed) ? (View.VISIBLE) : (View.GONE));
            }
            if ((dirtyFlags & 0x180080000L) != 0) {
                LiveData<Float> viewModelTotal = null;
                if (viewModel != null) {
                    // read viewModel.total()
                    viewModelTotal = viewModel.total();
                }
                updateLiveDataRegistration(19, viewModelTotal);
                if (viewModelTotal != null) {
                    // read viewModel.total().getValue()
                    viewModelTotalGetValue = viewModelTotal.getValue();
                }
            }
            // The insurance value switches between two cards. When it is null, the payment-channel
            // card mboundView15 is VISIBLE and the insurance row mboundView17 is GONE; when it is
            // set, they swap, and mboundView18 shows its channel name.
            if ((dirtyFlags & 0x180100000L) != 0) {
                MutableLiveData<PaymentChannelDetail> viewModelInsurance = null;
                if (viewModel != null) {
                    // read viewModel.insurance()
                    viewModelInsurance = viewModel.insurance();
                }
                updateLiveDataRegistration(20, viewModelInsurance);

                PaymentChannelDetail viewModelInsuranceGetValue = null;
                if (viewModelInsurance != null) {
                    // read viewModel.insurance().getValue()
                    viewModelInsuranceGetValue = viewModelInsurance.getValue();
                }
                // insuranceChannelName stays null when insurance is absent; the row that shows it
                // is hidden in that case anyway.
                if (viewModelInsuranceGetValue != null) {
                    // read viewModel.insurance().getValue().getChannelName()
                    insuranceChannelName = viewModelInsuranceGetValue.getChannelName();
                }

                // read viewModel.insurance().getValue() == null
                boolean insuranceMissing = viewModelInsuranceGetValue == null;
                if((dirtyFlags & 0x180100000L) != 0) {
                    if(insuranceMissing) {
                            dirtyFlags |= 0x1000000000L;
                            dirtyFlags |= 0x100000000000000L;
                    }
                    else {
                            dirtyFlags |= 0x800000000L;
                            dirtyFlags |= 0x80000000000000L;
                    }
                }

                // read viewModel.insurance().getValue() == null ? View.VISIBLE : View.GONE
                paymentChannelVisibility = ((insuranceMissing) ? (View.VISIBLE) : (View.GONE));

                // read viewModel.insurance().getValue() == null ? View.GONE : View.VISIBLE
                insuranceVisibility = ((insuranceMissing) ? (View.GONE) : (View.VISIBLE));
            }
            // Only the raw PaymentChannelDetail is read; turning it into text is left to the
            // paymentChannel adapter call for mboundView20.
            if ((dirtyFlags & 0x180200000L) != 0) {
                MutableLiveData<PaymentChannelDetail> viewModelSelectedPaymentChannel2 = null;
                if (viewModel != null) {
                    // read viewModel.selectedPaymentChannel2()
                    viewModelSelectedPaymentChannel2 = viewModel.selectedPaymentChannel2();
                }
                updateLiveDataRegistration(21, viewModelSelectedPaymentChannel2);
                if (viewModelSelectedPaymentChannel2 != null) {
                    // read viewModel.selectedPaymentChannel2().getValue()
                    viewModelSelectedPaymentChannel2GetValue = viewModelSelectedPaymentChannel2.getValue();
                }
            }
        }
        // a missing address shows the prompt text instead
        if ((dirtyFlags & 0x180008000L) != 0) {
            // Safe to read here because this mask equals the address block's mask, and that block
            // always runs first whenever this one does, so addressMissing holds the current answer
            // and is not the false default.
            if (addressMissing) {
                addressText = mboundView8.getResources().getString(R.string.enter_address_location);
            }
        }
        // Only the full-refresh bit attaches the listeners, so they are set once per
        // invalidateAll. The listener objects never change; swapping a click function needs no
        // re-attach.
        if ((dirtyFlags & 0x100000000L) != 0) {
            this.mboundView1.setOnClickListener(mCallback7);
            this.mboundView12.setOnClickListener(mCallback9);
            this.mboundView15.setOnClickListener(mCallback10);
            this.mboundView19.setOnClickListener(mCallback11);
            this.mboundView30.setOnClickListener(mCallback12);
            this.mboundView32.setOnClickListener(mCallback13);
            this.mboundView5.setOnClickListener(mCallback8);
        }
        // storeName may be null here for an empty or missing list, which clears the text.
        if ((dirtyFlags & 0x180000200L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView10, storeName);
        }
        // Runs for an adapter change or a full refresh, not for view model changes, so replacing
        // the view model keeps the current adapter.
        if ((dirtyFlags & 0x104000000L) != 0) {
            ExtendedBinderAdapterKt.adapter(this.mboundView11, itemsAdapter);
        }
        // Both delivery values come from the same selected option. For a null option the adapter
        // receives null and 0.0f.
        if ((dirtyFlags & 0x180004000L) != 0) {
            ExtendedBinderAdapterKt.delivery(this.mboundView13, deliveryOptionName, deliveryOptionPrice);
        }
        if ((dirtyFlags & 0x180000010L) != 0) {
            ExtendedBinderAdapterKt.price(this.mboundView14, viewModelStoreTotalGetValue);
        }
        // Visibility of both cards and the insurance name are written together, so the two cards
        // never show an out-of-date mix after a pass.
        if ((dirtyFlags & 0x180100000L) != 0) {
            this.mboundView15.setVisibility(paymentChannelVisibility);
            this.mboundView17.setVisibility(insuranceVisibility);
            TextViewBindingAdapter.setText(this.mboundView18, insuranceChannelName);
        }
        // Its own mask, separate from the insurance block above, so a validity change restyles
        // mboundView15 without touching its visibility.
        if ((dirtyFlags & 0x180002000L) != 0) {
            ViewBindingAdapter.setBackground(this.mboundView15, paymentChannelBackground);
        }
        // Passes the raw detail, possibly null, to the shared paymentChannel adapter; mboundView20
        // uses the same adapter for the second channel.
        if ((dirtyFlags & 0x180000002L) != 0) {
            ExtendedBinderAdapterKt.paymentChannel(this.mboundView16, viewModelSelectedPaymentChannelGetValue);
        }
        // Visibility and background of mboundView19 come from two different LiveData, so either
        // one alone can redraw its part.
        if ((dirtyFlags & 0x180040000L) != 0) {
            this.mboundView19.setVisibility(secondaryPaymentVisibility);
        }
        if ((dirtyFlags & 0x180000008L) != 0) {
            ViewBindingAdapter.setBackground(this.mboundView19, paymentChannel2Background);
        }
        // The container and the notice text share one mask, so the hidden row's text is still
        // updated when the notice becomes empty.
        if ((dirtyFlags & 0x180000020L) != 0) {
            this.mboundView2.setVisibility(noticeVisibility);
            TextViewBindingAdapter.setText(this.mboundView4, viewModelNoticeGetValue);
        }
        if ((dirtyFlags & 0x180200000L) != 0) {
            ExtendedBinderAdapterKt.paymentChannel(this.mboundView20, viewModelSelectedPaymentChannel2GetValue);
        }
        // Subtotal, delivery fee, service fee and insurance coverage each go through priceNoUnit
        // on their own mask, so one fee change redraws one line.
        if ((dirtyFlags & 0x180001000L) != 0) {
            ExtendedBinderAdapterKt.priceNoUnit(this.mboundView21, viewModelSubtotalGetValue);
        }
        if ((dirtyFlags & 0x180000004L) != 0) {
            ExtendedBinderAdapterKt.priceNoUnit(this.mboundView22, viewModelDeliveryFeeGetValue);
        }
        if ((dirtyFlags & 0x180000100L) != 0) {
            this.mboundView23.setVisibility(serviceFeeVisibility);
            ExtendedBinderAdapterKt.priceNoUnit(this.mboundView24, viewModelServiceFeeGetValue);
        }
        if ((dirtyFlags & 0x180000800L) != 0) {
            ExtendedBinderAdapterKt.priceNoUnit(this.mboundView25, viewModelInsuranceCoverageGetValue);
        }
        // The total is written to two views from one read, so both places always show the same
        // number.
        if ((dirtyFlags & 0x180080000L) != 0) {
            ExtendedBinderAdapterKt.price(this.mboundView26, viewModelTotalGetValue);
            ExtendedBinderAdapterKt.price(this.mboundView31, viewModelTotalGetValue);
        }
        // The code row, the code text and the button label all follow the single orderCode read,
        // so they switch together between place_order and pay_now.
        if ((dirtyFlags & 0x180010000L) != 0) {
            this.mboundView27.setVisibility(orderCodeVisibility);
            TextViewBindingAdapter.setText(this.mboundView28, viewModelOrderCodeGetValue);
            TextViewBindingAdapter.setText(this.mboundView32, placeOrderButtonText);
        }
        if ((dirtyFlags & 0x180000040L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView29, viewModelOrderTimeGetValue);
        }
        if ((dirtyFlags & 0x180000001L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView3, viewModelNoticeTitleGetValue);
        }
        // One value drives both the button's enabled state and the address card background, so an
        // invalid address disables ordering and marks the card at the same time.
        if ((dirtyFlags & 0x180020000L) != 0) {
            this.mboundView32.setEnabled(validAddress);
            ViewBindingAdapter.setBackground(this.mboundView5, addressBackground);
        }
        if ((dirtyFlags & 0x180000400L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView6, viewModelRecipientNameGetValue);
        }
        if ((dirtyFlags & 0x180000080L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView7, viewModelRecipientPhoneNumberGetValue);
        }
        // Text and color are written together; the text was replaced with the prompt string just
        // before if the address was null.
        if ((dirtyFlags & 0x180008000L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView8, addressText);
            this.mboundView8.setTextColor(addressTextColor);
        }
        // Reached only when the image id changes or on a full refresh; a null id is passed on as
        // it is.
        if ((dirtyFlags & 0x110000000L) != 0) {
            ExtendedBinderAdapterKt.loadSmallRoundedImage(this.mboundView9, storeImage);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , View callbackArg_0) {
        // sourceId is the id given to each OnClickListener in the constructor: 1 back, 2 address,
        // 3 delivery option, 4 payment channel, 5 second payment channel, 6 cancel order, 7 place
        // order. Any other id does nothing.
        switch (sourceId) {
            case 1: {
                // localize variables for thread safety
                Function0<Unit> onBackButtonClick = mOnBackButtonClick;
                // A null function makes the click a no-op, so the view can be clicked before the
                // callbacks are set without an exception.
                if (onBackButtonClick != null) {
                    onBackButtonClick.invoke();
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                Function0<Unit> onAddressClick = mOnAddressClick;
                if (onAddressClick != null) {
                    onAddressClick.invoke();
                }
                break;
            }
            case 3: {
                // localize variables for thread safety
                Function0<Unit> onDeliveryOptionClick = mOnDeliveryOptionClick;
                if (onDeliveryOptionClick != null) {
                    onDeliveryOptionClick.invoke();
                }
                break;
            }
            case 4: {
                // localize variables for thread safety
                Function0<Unit> onPaymentChannelClick = mOnPaymentChannelClick;
                if (onPaymentChannelClick != null) {
                    onPaymentChannelClick.invoke();
                }
                break;
            }
            case 5: {
                // localize variables for thread safety
                Function0<Unit> onPaymentChannel2Click = mOnPaymentChannel2Click;
                if (onPaymentChannel2Click != null) {
                    onPaymentChannel2Click.invoke();
                }
                break;
            }
            case 6: {
                // localize variables for thread safety
                Function0<Unit> onCancelOrderClick = mOnCancelOrderClick;
                if (onCancelOrderClick != null) {
                    onCancelOrderClick.invoke();
                }
                break;
            }
            // Runs on the button mboundView32 whichever label it shows; the button is disabled
            // while the address is not valid.
            case 7: {
                // localize variables for thread safety
                Function0<Unit> onPlaceOrderClick = mOnPlaceOrderClick;
                if (onPlaceOrderClick != null) {
                    onPlaceOrderClick.invoke();
                }
                break;
            }
        }
    }
}
