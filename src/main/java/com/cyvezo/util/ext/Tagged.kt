package com.cyvezo.util.ext

/**
 * Implement this interface to provide a tag for the implementer
 */
interface Tagged {
    /**
     * ResultFragmentProvider inherits this, so every result provider must supply a tag.
     */
    fun provideTag(): String
}
