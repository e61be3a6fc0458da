// Stand-in for the unserved library io.fotoapparat:fotoapparat 2.x (device camera): only the members this app calls.
// There is no camera here: start() reports a CameraException to cameraErrorCallback, and a picture
// resolves to null.
package io.fotoapparat

import android.content.Context
import io.fotoapparat.configuration.CameraConfiguration
import io.fotoapparat.exception.camera.CameraException
import io.fotoapparat.log.Logger
import io.fotoapparat.parameter.LensPosition
import io.fotoapparat.parameter.ScaleType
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
        logger.log("start: no camera is available (lens $lens)")
        cameraErrorCallback(CameraException("No camera is available on this device"))
    }

    fun stop() {
        logger.log("stop")
    }

    fun takePicture(): PhotoResult {
        logger.log("takePicture: no camera, the result will be empty")
        return PhotoResult()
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
}
