/*
 * Lists the cart actions, each built with an integer type.
 */
package com.cyvezo.services.freechat.adapter

enum class Action(type: Int) {
    ADD_TO_CART(3),
    REMOVE_FROM_CART(4)
}
