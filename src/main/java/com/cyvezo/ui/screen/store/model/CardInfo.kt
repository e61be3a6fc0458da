/*
 * Holds four editable card fields as MutableLiveData strings, each unset until a value is posted.
 */
package com.cyvezo.ui.screen.store.model

import androidx.lifecycle.MutableLiveData

/**
 * Data class equality compares these LiveData holders themselves, not their current values.
 */
data class CardInfo(
    val nameOnCard: MutableLiveData<String> = MutableLiveData(),
    val cardNumber: MutableLiveData<String> = MutableLiveData(),
    val expiredDateOnCard: MutableLiveData<String> = MutableLiveData(),
    val cvv: MutableLiveData<String> = MutableLiveData()
)
