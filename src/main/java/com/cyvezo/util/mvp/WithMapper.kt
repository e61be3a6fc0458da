/*
 * Like Mapper, but the conversion may take an optional second input, null by default.
 */
package com.cyvezo.util.mvp

interface WithMapper <From, With, To> {

    fun map(from: From, with: With? = null): To

}
