// Stand-in for the unserved library io.fotoapparat:fotoapparat 2.x (device camera): only the members this app calls.
package io.fotoapparat.result

import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper

/** A picture request. With no camera it never holds a photo. */
class PhotoResult

/** Decodes the picture into a bitmap; with no camera the result is null. */
fun PhotoResult.toBitmap(): PendingResult<BitmapPhoto> = PendingResult(null)

/** A value that arrives later; whenAvailable delivers it on the main thread. */
class PendingResult<T>(private val value: T?) {
    fun whenAvailable(callback: (T?) -> Unit) {
        Handler(Looper.getMainLooper()).post { callback(value) }
    }
}

data class BitmapPhoto(val bitmap: Bitmap, val rotationDegrees: Int)
