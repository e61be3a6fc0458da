/*
 * Declares a single call asking the view to download from a URL.
 */
package com.cyvezo.util.mvp.viewextention

interface DownloadView {
    fun download(url: String)
}
