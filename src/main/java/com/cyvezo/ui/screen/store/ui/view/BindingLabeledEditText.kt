/*
 * Labeled text input built on the base binding view. XML attributes set the label, line count and
 * enabled flag, and a text watcher posts each text change into the binding's data LiveData.
 * Callers can swap in their own LiveData for the text and for validity through setTextObserver and
 * setValidField. A lifecycle owner set through setLifecycleOwner lets the binding observe that
 * LiveData.
 */
package com.cyvezo.ui.screen.store.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater

import androidx.databinding.DataBindingUtil
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData

import com.cyvezo.R
import com.cyvezo.databinding.ViewBindingLabeledEdittextBinding
import com.cyvezo.ui.screen.store.adapter.binding.OnTextChanged
import com.cyvezo.ui.screen.store.ext.isNotNull

class BindingLabeledEditText(context: Context, attrs: AttributeSet?)
    : BaseCustomStatefulBindingView<ViewBindingLabeledEdittextBinding>(context, attrs) {

    override fun initStyleable(context: Context, attrs: AttributeSet?) {
        // Without attributes, the label, maxLines and isEnable values stay at the binding's
        // defaults.
        if (attrs.isNotNull()) {
            val typedArray = context.obtainStyledAttributes(
                attrs,
                R.styleable.BindingLabeledEditText,
            )
            // Raw indexes into the obtained array: 1 is read as the label, 2 as max lines (default
            // 1) and 0 as the enabled flag (default true).
            binding()?.label = typedArray.getString(1)
            binding()?.maxLines = typedArray.getInt(2, 1)
            binding()?.isEnable = typedArray.getBoolean(0, true)
            typedArray.recycle()
        }
    }

    override fun bindingView(): ViewBindingLabeledEdittextBinding
            = DataBindingUtil.inflate<ViewBindingLabeledEdittextBinding>(
        LayoutInflater.from(context),
        R.layout.view_binding_labeled_edittext,
        this,
        true
    ).apply {
        setTextWatcher(createTextWatcher())
    }

    private fun createTextWatcher()
        = object : OnTextChanged {
            override fun beforeTextChanged(s: String) {}
            override fun afterTextChanged(s: String) {}
            override fun onTextChanged(s: String) {
                // Writes into whichever LiveData is currently set as data; postValue delivers on
                // the main thread later, not within this callback.
                binding()?.data?.postValue(s)

                // Only non-empty text marks the field valid; clearing the text leaves isValid
                // unchanged.
                if (s.isNotEmpty()) {
                    binding()?.isValid?.postValue(true)
                }
            }
        }


    fun setTextObserver(
        observer: MutableLiveData<String>?
    ) {
        // A null argument keeps the current LiveData.
        observer?.let {
            binding()?.data = it
        }
    }

    fun setValidField(
        isValid: MutableLiveData<Boolean>?
    ) {
        isValid?.let {
            binding()?.isValid = it
        }
    }

    fun setHandler(handler: LabeledEditTextHandler?) {}


    fun setLifecycleOwner(lifecycleOwner: LifecycleOwner?) {
        binding()?.lifecycleOwner = lifecycleOwner
    }


    class LabeledEditTextHandler(
        private val onViewClicked: () -> Unit
    ) {
        fun onViewClicked() = onViewClicked.invoke()
    }


}
