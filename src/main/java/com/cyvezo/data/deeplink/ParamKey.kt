/*
 * Names the deep link parameter keys, each mapped to its literal key string.
 */
package com.cyvezo.data.deeplink

enum class ParamKey(val key: String) {
    URL("url"),
    SPECIALIZATION("specialization"),
    QUERY("query"),
    DOCTOR_ID("doctorId"),
    PRODUCT_ID("productId");
}
