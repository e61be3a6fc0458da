/*
 * Callback pair that receives either a fetched File or the Throwable raised instead.
 */
package com.cyvezo.util

import java.io.File

interface StorageAccessListener {
    fun onFileFetched(file:File)
    fun onError(throwable: Throwable)
}
