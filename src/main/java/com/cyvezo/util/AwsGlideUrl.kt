/*
 * Wraps a URL for Glide and keys its cache by the URL's immutablePath instead of the whole string;
 * instances are made only through with.
 */
package com.cyvezo.util

import com.bumptech.glide.load.model.GlideUrl
import com.cyvezo.util.ext.immutablePath

class AwsGlideUrl private constructor(private val url: String) : GlideUrl(url) {

    override fun getCacheKey(): String {
        return url.immutablePath()
    }

    companion object {
        fun with(url: String): AwsGlideUrl {
            return AwsGlideUrl(url)
        }
    }
}
