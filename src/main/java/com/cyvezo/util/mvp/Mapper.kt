/*
 * Declares a one-way conversion from one type to another.
 */
package com.cyvezo.util.mvp

interface Mapper <From, To> {

    fun map(from: From): To

}
