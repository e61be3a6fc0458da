/*
 * Declares one call asking the view to show a photo modal.
 */
package com.cyvezo.util.mvp.viewextention

interface PhotoView {

    fun showPhotoModal()
}
