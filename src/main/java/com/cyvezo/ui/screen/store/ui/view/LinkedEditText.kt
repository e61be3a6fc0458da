/*
 * Holds one character and moves focus along a chain of neighbouring boxes. A typed character
 * advances focus to the next box. Delete clears this box, or steps back and clears the previous
 * one. Focus changes redirect toward the first empty box. The caret is pinned to the end of the
 * text. The owning row sets the neighbours after creating the box.
 */
package com.cyvezo.ui.screen.store.ui.view

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent

import androidx.appcompat.widget.AppCompatEditText

class LinkedEditText(context: Context) : AppCompatEditText(context) {

    private var prevEditText: AppCompatEditText? = null
    private var nextEditText: AppCompatEditText? = null

    init {
        addTextChangedListener(object : TextWatcher {

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                if (s.isNullOrEmpty().not()) {
                    nextEditText?.requestFocus()
                }
            }

        })
        // Runs both when focus is gained and when it is lost. A blank previous box pulls focus
        // back, and a filled next box pushes it forward, so each redirect can trigger the
        // neighbour's own listener in turn.
        setOnFocusChangeListener { view, hasFocus ->
            if (prevEditText?.text?.isBlank() == true) {
                prevEditText?.requestFocus()
            } else if (nextEditText?.text.isNullOrBlank().not()) {
                nextEditText?.requestFocus()
            }
        }
    }

    override fun onSelectionChanged(selStart: Int, selEnd: Int) {
        val text = getText()
        if (text != null) {
            // Resets any caret move or selection to the end, so input always appends.
            if (selStart != text.length || selEnd != text.length) {
                setSelection(text.length, text.length)
                return
            }
        }
        super.onSelectionChanged(selStart, selEnd)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // On an empty box, delete moves to the previous box and clears it. On a filled box, it
        // clears this one. Both paths return false without calling super.
        if (keyCode == KeyEvent.KEYCODE_DEL) {
            if (text.isNullOrEmpty()) {
                prevEditText?.requestFocus()
                prevEditText?.setText("")
                return false
            }
        }
        if (keyCode == KeyEvent.KEYCODE_DEL) {
            if (text?.isEmpty() == false) {
                setText("")
                return false
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    fun setPrevEditText(prev: LinkedEditText?) {
        this.prevEditText = prev
    }

    fun setNextEditText(next: LinkedEditText?) {
        this.nextEditText = next
    }
}
