package com.cyvezo.network.utils

/**
 * State of a [Resource]: one per outcome that NetworkBoundResource reports.
 */
enum class Status {
    LOADING,
    SUCCESS,
    ERROR,
    WARNING,
    UNAUTHORIZED,
    NETWORK
}
