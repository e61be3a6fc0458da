/*
 * Lists the product actions, each tied to a matching uppercase string.
 */
package com.cyvezo.models.components

enum class ProductAction(val value: String) {
    ADD_TO_CART("ADD_TO_CART"),
    VIEW_ON_WEB("VIEW_ON_WEB")
}
