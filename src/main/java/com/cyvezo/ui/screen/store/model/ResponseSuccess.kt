package com.cyvezo.ui.screen.store.model

/**
 * Reply of the store calls that only confirm an action (cancel order, save payment channel).
 */
data class ResponseSuccess(
    val isSuccess: Boolean?
)
