/*
 * An Ad implementation whose check always reports true.
 */
package com.cyvezo.data.pojo.ad

class AdEntity : Ad {
    override fun isAd() = true
}
