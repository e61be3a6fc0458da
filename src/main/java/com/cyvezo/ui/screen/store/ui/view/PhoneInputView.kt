/*
 * Wraps the phone input layout and keeps a PhoneNumber live data in step with the typed text. Each
 * text change builds a new PhoneNumber from the text and the current country code, or the default
 * code when none is held, and posts it. The setters pass the live data, lifecycle owner and
 * callbacks into the binding. They take effect only when binding() returns the inflated binding.
 */
package com.cyvezo.ui.screen.store.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData

import com.cyvezo.R
import com.cyvezo.databinding.ViewPhoneInputBinding
import com.cyvezo.ui.screen.store.adapter.binding.OnTextChanged
import com.cyvezo.ui.screen.store.model.PhoneNumber

/**
 * Phone number input bound to a [PhoneNumber] live data.
 */
class PhoneInputView(
    context: Context,
    attrs: AttributeSet?
) : BaseCustomStatefulBindingView<ViewPhoneInputBinding>(context, attrs) {

    /**
     * Inflates the layout attached to this view and installs the phone watcher on the binding.
     */
    override fun bindingView(): ViewPhoneInputBinding {
        return DataBindingUtil.inflate<ViewPhoneInputBinding>(
            LayoutInflater.from(context),
            R.layout.view_phone_input,
            this,
            true
        ).apply {
            textWatcher = createPhoneWatcher()
        }
    }

    private fun createPhoneWatcher(): OnTextChanged {
        return object : OnTextChanged {
            override fun onTextChanged(text: String) {
                // Does nothing until setPhoneData supplies live data. Only the number changes; the
                // country code carries over from the current value.
                binding()?.data?.let { data ->
                    val countryCode = binding()?.data?.value?.countryCode
                        ?: PhoneNumber.defaultCountryCode()
                    data.postValue(
                        PhoneNumber(
                            countryCode = countryCode,
                            number = text
                        )
                    )
                }
            }

            override fun beforeTextChanged(text: String) = Unit
            override fun afterTextChanged(text: String) = Unit
        }
    }

    override fun initStyleable(context: Context, attrs: AttributeSet?) = Unit
    fun setPhoneData(data: MutableLiveData<PhoneNumber>?) {
        // A null argument keeps the previously set live data.
        if (data != null) {
            binding()?.data = data
        }
    }

    fun isError(isError: MutableLiveData<Boolean>) {
        binding()?.isError = isError
    }

    fun setOnFocusChangeListener(action: () -> Unit) {
        // The callback fires only when the field gains focus, not when it loses it.
        binding()?.edtPhoneNumber?.setOnFocusChangeListener { view, hasFocus ->
            if (hasFocus) action()
        }
    }

    fun setOnCountryCodeClicked(action: () -> Unit) {
        binding()?.onCountryCodeClickedAction = action
    }

    fun setLifecycleOwner(lifecycleOwner: LifecycleOwner?) {
        binding()?.lifecycleOwner = lifecycleOwner
    }
}
