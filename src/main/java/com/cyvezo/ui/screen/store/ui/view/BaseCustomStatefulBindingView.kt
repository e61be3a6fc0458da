/*
 * Base FrameLayout for custom views whose content comes from a binding object that the subclass
 * creates. Every constructor clears the child views, stores the result of bindingView(), and then
 * calls initStyleable with the attributes, so a subclass can apply its XML attributes through
 * binding(). Saving and restoring state only wraps and unwraps the parent's state in SavedState;
 * none of this view's own fields are stored.
 */
package com.cyvezo.ui.screen.store.ui.view

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.util.AttributeSet
import android.widget.FrameLayout

import androidx.customview.view.AbsSavedState

/**
 * Base Custom Stateful View
 */
abstract class BaseCustomStatefulBindingView<Binding> : FrameLayout {

    private var binding: Binding? = null

    abstract fun initStyleable(context: Context, attrs: AttributeSet?)

    /**
     * Called from the base constructor before the subclass's property initializers have run, so an
     * implementation must not depend on the subclass's own fields.
     */
    abstract fun bindingView(): Binding

    constructor(context: Context) : super(context) {
        setup(context)
        setupStyleable(context, null)
    }

    constructor(context: Context, attrs: AttributeSet?)
            : super(context, attrs) {
        setup(context)
        setupStyleable(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int)
            : super(context, attrs, defStyleAttr) {
        setup(context)
        setupStyleable(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int)
            : super(context, attrs, defStyleAttr, defStyleRes) {
        setup(context)
        setupStyleable(context, attrs)
    }

    /**
     * Runs before setupStyleable in every constructor, so the binding already exists when
     * initStyleable reads attributes.
     */
    private fun setup(context: Context) {
        removeAllViews()
        binding = bindingView()
    }

    private fun setupStyleable(context: Context, attrs: AttributeSet?) {
        initStyleable(context, attrs)
    }

    fun binding(): Binding? = binding

    override fun onSaveInstanceState(): Parcelable? {
        val superParcelable = super.onSaveInstanceState()
        // When the parent returns null, null is returned as is instead of being wrapped.
        val savedState =
            if (superParcelable != null) SavedState(superParcelable) else return superParcelable
        return savedState
    }

    override fun onRestoreInstanceState(state: Parcelable?) {
        if (state is SavedState)
            super.onRestoreInstanceState(state.superState)
        else
            super.onRestoreInstanceState(state)
    }

    /**
     * Holds only the parent's state; writeToParcel adds nothing after it.
     */
    class SavedState : AbsSavedState {
        constructor(superState: Parcelable) : super(superState)
        constructor(source: Parcel, loader: ClassLoader?) : super(source, loader)
        override fun writeToParcel(out: Parcel, flags: Int) {
            super.writeToParcel(out, flags)
        }
        companion object {
            @JvmField
            val CREATOR: Parcelable.ClassLoaderCreator<SavedState> = object : Parcelable.ClassLoaderCreator<SavedState> {
                override fun createFromParcel(source: Parcel, loader: ClassLoader): SavedState
                        = SavedState(source, loader)
                override fun createFromParcel(source: Parcel): SavedState =
                    SavedState(source, null)
                override fun newArray(size: Int): Array<SavedState?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

}
