// Stand-in for the unserved library io.fotoapparat:fotoapparat 2.x (device camera): only the members this app calls.
package io.fotoapparat.selector

import io.fotoapparat.parameter.AntiBandingMode
import io.fotoapparat.parameter.Flash
import io.fotoapparat.parameter.FocusMode
import io.fotoapparat.parameter.FpsRange
import io.fotoapparat.parameter.LensPosition
import io.fotoapparat.parameter.Resolution

/** The first selector that finds a value wins. */
fun <T> firstAvailable(vararg functions: Iterable<T>.() -> T?): Iterable<T>.() -> T? = {
    functions.asSequence().mapNotNull { it(this) }.firstOrNull()
}

private fun <T> single(value: T): Iterable<T>.() -> T? = { firstOrNull { it == value } }

fun highestResolution(): Iterable<Resolution>.() -> Resolution? = { maxByOrNull { it.area } }

fun highestFps(): Iterable<FpsRange>.() -> FpsRange? = { maxWithOrNull(compareBy<FpsRange>({ it.max }, { it.min })) }

fun continuousFocusPicture(): Iterable<FocusMode>.() -> FocusMode? = single(FocusMode.ContinuousFocusPicture)

fun autoFocus(): Iterable<FocusMode>.() -> FocusMode? = single(FocusMode.Auto)

fun fixed(): Iterable<FocusMode>.() -> FocusMode? = single(FocusMode.Fixed)

fun off(): Iterable<Flash>.() -> Flash? = single(Flash.Off)

fun torch(): Iterable<Flash>.() -> Flash? = single(Flash.Torch)

fun auto(): Iterable<AntiBandingMode>.() -> AntiBandingMode? = single(AntiBandingMode.Auto)

fun hz50(): Iterable<AntiBandingMode>.() -> AntiBandingMode? = single(AntiBandingMode.HZ50)

fun hz60(): Iterable<AntiBandingMode>.() -> AntiBandingMode? = single(AntiBandingMode.HZ60)

fun none(): Iterable<AntiBandingMode>.() -> AntiBandingMode? = single(AntiBandingMode.None)

fun lowestSensorSensitivity(): Iterable<Int>.() -> Int? = { minOrNull() }

/** The given JPEG quality if the camera's range holds it. */
fun manualJpegQuality(quality: Int): Iterable<Int>.() -> Int? = single(quality)

/** No exposure compensation. */
fun defaultExposure(): Iterable<Int>.() -> Int? = single(0)

fun back(): Collection<LensPosition>.() -> LensPosition? = { firstOrNull { it == LensPosition.Back } }

fun front(): Collection<LensPosition>.() -> LensPosition? = { firstOrNull { it == LensPosition.Front } }
