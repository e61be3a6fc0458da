/*
 * Declares a transparency flag and a navigation-bar dimming call for implementers.
 */
package com.cyvezo.util.ext

interface DecoratedView {
    var isTransparent: Boolean

    fun dimNavBar(tint: Boolean)
}
