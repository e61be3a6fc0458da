/*
 * Lists the deep link actions, each paired with its lowercase, underscore-separated action string.
 */
package com.cyvezo.data.deeplink

enum class DeepLinkAction(val action: String) {
    ACTION_LAUNCH_BROWSER("launch_browser"),
    ACTION_LAUNCH_DOCTOR_FILTER("launch_doctor_filter"),
    ACTION_LAUNCH_CART("launch_cart"),
    ACTION_LAUNCH_PHARMACY("launch_pharmacy"),
    ACTION_LAUNCH_DOCTOR("launch_doctor"),
    ACTION_LAUNCH_PRODUCT("launch_product");
}
