package com.cyvezo.data.deeplink

/**
 * Source of the deeplink
 */
enum class DeepLinkSource {
    /**
     * Each source pairs with one payload field of DeepLinkPayload.
     */
    BRANCH,
    CLEVER_TAP,
    INTENT_PAYLOAD,
    NORMAL
}
