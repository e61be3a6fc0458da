/*
 * Marks list items as ads through a single boolean check.
 */
package com.cyvezo.data.pojo.ad

interface Ad {
    fun isAd(): Boolean
}
