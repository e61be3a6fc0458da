package com.cyvezo.ui.screen.store.model

/**
 * Error body of the store services, read by Gson in buildErrorModel.
 */
data class ErrorData(
    val errorCode: String?,
    val errorMessage: String?
)
