/*
 * Binds the isValid attribute to a FormattedNumberEditText by passing the nullable LiveData
 * straight to setFieldValidation.
 */
package com.cyvezo.ui.screen.store.adapter.binding

import androidx.databinding.BindingAdapter
import androidx.lifecycle.MutableLiveData
import com.cyvezo.ui.screen.store.ui.view.FormattedNumberEditText

@BindingAdapter("isValid")
fun FormattedNumberEditText.setValidation(isValid: MutableLiveData<Boolean>?) {
    this.setFieldValidation(isValid)
}
