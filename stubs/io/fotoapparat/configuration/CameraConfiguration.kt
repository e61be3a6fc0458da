// Stand-in for the unserved library io.fotoapparat:fotoapparat 2.x (device camera): only the members this app calls.
package io.fotoapparat.configuration

import io.fotoapparat.parameter.AntiBandingMode
import io.fotoapparat.parameter.Flash
import io.fotoapparat.parameter.FocusMode
import io.fotoapparat.parameter.FpsRange
import io.fotoapparat.parameter.Resolution
import io.fotoapparat.preview.Frame

/** Each selector picks one value out of what the camera offers. */
data class CameraConfiguration(
    val previewResolution: Iterable<Resolution>.() -> Resolution?,
    val pictureResolution: Iterable<Resolution>.() -> Resolution?,
    val previewFpsRange: Iterable<FpsRange>.() -> FpsRange?,
    val focusMode: Iterable<FocusMode>.() -> FocusMode?,
    val flashMode: Iterable<Flash>.() -> Flash?,
    val antiBandingMode: Iterable<AntiBandingMode>.() -> AntiBandingMode?,
    val sensorSensitivity: Iterable<Int>.() -> Int?,
    val jpegQuality: Iterable<Int>.() -> Int?,
    val exposureCompensation: Iterable<Int>.() -> Int?,
    val frameProcessor: ((Frame) -> Unit)?
)
