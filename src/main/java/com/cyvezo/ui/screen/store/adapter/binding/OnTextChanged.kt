/*
 * Receives an EditText's text as a String at each stage of a change.
 */
package com.cyvezo.ui.screen.store.adapter.binding

interface OnTextChanged {
    fun onTextChanged(text: String)
    fun beforeTextChanged(text: String)
    fun afterTextChanged(text: String)
}
