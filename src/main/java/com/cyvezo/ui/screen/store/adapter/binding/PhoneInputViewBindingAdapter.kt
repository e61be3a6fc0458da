/*
 * Binding adapters that pass phone data, error state, click actions and focus actions to a
 * PhoneInputView, and load a country flag into an ImageView.
 */
package com.cyvezo.ui.screen.store.adapter.binding

import android.widget.ImageView

import androidx.databinding.BindingAdapter
import androidx.lifecycle.MutableLiveData

import com.velnovik.flagkit.FlagKit
import com.cyvezo.ui.screen.store.model.PhoneNumber
import com.cyvezo.ui.screen.store.ui.view.PhoneInputView
import com.cyvezo.ui.screen.store.utils.GlideUtil

@BindingAdapter("phoneData")
fun PhoneInputView.phoneData(data: MutableLiveData<PhoneNumber>?) {
    this.setPhoneData(data)
}

@BindingAdapter("isError")
fun PhoneInputView.isError(isError: MutableLiveData<Boolean>) {
    this.isError(isError)
}

@BindingAdapter(value = ["onCountryCodeClicked"])
fun PhoneInputView.onCountryCodeClicked(action: () -> Unit) {
    setOnCountryCodeClicked(action)
}

@BindingAdapter("onFocusChange")
fun PhoneInputView.onFocusChange(action: () -> Unit) {
    setOnFocusChangeListener(action)
}

@BindingAdapter("flag")
fun ImageView.loadFlag(countryCode: String?) {
    countryCode?.run {
        val flag = FlagKit.getFlagByCountryCode(this, context)
        // Inside run, this is the country code string, while tag and context belong to the
        // ImageView. The code stored in tag skips a reload when the same code is bound again, so
        // binding "US" after "US" does nothing.
        if (flag != null && (tag == null || tag != this)) {
            GlideUtil.load(context, flag, this@loadFlag, null)
            tag = this
        }
    }
}
