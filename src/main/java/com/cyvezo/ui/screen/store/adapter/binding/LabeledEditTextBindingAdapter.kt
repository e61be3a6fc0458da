/*
 * Data-binding adapters that route layout attributes to a BindingLabeledEditText's setters, and
 * turn an EditText's TextWatcher callbacks into String calls on an OnTextChanged. Each adapter
 * runs when the binding evaluates its attribute, and a null value is passed on to the view's
 * setter unchanged.
 */
package com.cyvezo.ui.screen.store.adapter.binding

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

import androidx.databinding.BindingAdapter
import androidx.lifecycle.MutableLiveData

import com.cyvezo.ui.screen.store.ui.view.BindingLabeledEditText

@BindingAdapter("observer")
fun BindingLabeledEditText.setTextDataObserver(observer: MutableLiveData<String>?) {
    this.setTextObserver(observer)
}

@BindingAdapter("handler")
fun BindingLabeledEditText.setEventHandler(handler: BindingLabeledEditText.LabeledEditTextHandler?) {
    this.setHandler(handler)
}

@BindingAdapter("isValid")
fun BindingLabeledEditText.setValidation(isValid: MutableLiveData<Boolean>?) {
    this.setValidField(isValid)
}

@BindingAdapter("watcher")
fun EditText.setTextWatcher(watcher: OnTextChanged?) {
    this.addTextChangedListener(object : TextWatcher {
        override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {
            watcher?.beforeTextChanged(charSequence.toString())
        }

        override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
            watcher?.onTextChanged(charSequence.toString())
        }

        override fun afterTextChanged(editable: Editable) {
            watcher?.afterTextChanged(editable.toString())
        }
    })
}
