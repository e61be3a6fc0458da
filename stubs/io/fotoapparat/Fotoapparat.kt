// Stand-in for the unserved library io.fotoapparat:fotoapparat 2.x (device camera): only the members this app calls.
// The camera is a device this machine lacks, so the stand-in is the camera: while started it gives the frame
// processor one preview frame of the picture it makes, and takePicture() returns that picture (a blue disc on
// white), so the app's own save, rotate and compress code runs on it.
package io.fotoapparat

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import io.fotoapparat.configuration.CameraConfiguration
import io.fotoapparat.exception.camera.CameraException
import io.fotoapparat.log.Logger
import io.fotoapparat.parameter.LensPosition
import io.fotoapparat.parameter.Resolution
import io.fotoapparat.parameter.ScaleType
import io.fotoapparat.preview.Frame
import io.fotoapparat.result.PhotoResult
import io.fotoapparat.view.CameraRenderer

class Fotoapparat(
    context: Context,
    view: CameraRenderer,
    scaleType: ScaleType,
    lensPosition: Collection<LensPosition>.() -> LensPosition?,
    private val logger: Logger,
    private val cameraErrorCallback: (CameraException) -> Unit,
    cameraConfiguration: CameraConfiguration
) {
    private var configuration = cameraConfiguration
    private var lens = LensPosition.values().toList().lensPosition()

    fun start() {
        logger.log("start: lens $lens")
        // A plain preview frame (NV21, mid grey) of the picture's size: it holds no code.
        val size = Resolution(WIDTH, HEIGHT)
        configuration.frameProcessor?.invoke(Frame(size, ByteArray(WIDTH * HEIGHT * 3 / 2) { 128.toByte() }, 0))
    }

    fun stop() {
        logger.log("stop")
    }

    /** The back camera of a phone held upright gives a landscape picture to be turned by 90 degrees. */
    fun takePicture(): PhotoResult {
        logger.log("takePicture: lens $lens")
        val bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888)
        Canvas(bitmap).apply {
            drawColor(Color.WHITE)
            drawCircle(WIDTH / 2f, HEIGHT / 2f, HEIGHT / 3f, Paint().apply { color = Color.rgb(30, 90, 200) })
        }
        return PhotoResult(bitmap, if (lens == LensPosition.Front) 270 else 90)
    }

    fun updateConfiguration(cameraConfiguration: CameraConfiguration) {
        configuration = cameraConfiguration
    }

    fun switchTo(
        lensPosition: Collection<LensPosition>.() -> LensPosition?,
        cameraConfiguration: CameraConfiguration
    ) {
        lens = LensPosition.values().toList().lensPosition()
        configuration = cameraConfiguration
        logger.log("switchTo: lens $lens")
    }

    private companion object {
        const val WIDTH = 640
        const val HEIGHT = 480
    }
}
