// Stand-in for the unserved library io.fotoapparat:fotoapparat 2.x (device camera): only the members this app calls.
package io.fotoapparat.result

import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper

/** A picture taken by the camera, with the rotation that shows it upright. */
class PhotoResult(internal val bitmap: Bitmap, internal val rotationDegrees: Int)

/** Decodes the picture into a bitmap. */
fun PhotoResult.toBitmap(): PendingResult<BitmapPhoto> = PendingResult(BitmapPhoto(bitmap, rotationDegrees))

/** A value that arrives later; whenAvailable delivers it on the main thread. */
class PendingResult<T>(private val value: T?) {
    fun whenAvailable(callback: (T?) -> Unit) {
        Handler(Looper.getMainLooper()).post { callback(value) }
    }
}

data class BitmapPhoto(val bitmap: Bitmap, val rotationDegrees: Int)
