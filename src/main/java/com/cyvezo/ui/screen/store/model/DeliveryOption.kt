/*
 * Holds one delivery choice; each instance gets its own observable isSelected flag, which starts
 * with no value.
 */
package com.cyvezo.ui.screen.store.model

import androidx.lifecycle.MutableLiveData

data class DeliveryOption(
    val optionId: Int,
    val optionName: String,
    val price: Float,
    val description: String,
    val isEnabled: Boolean,
    val currency: String,
    val token: String,
    var isSelected: MutableLiveData<Boolean> = MutableLiveData()
)
