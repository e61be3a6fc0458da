// Stand-in for the unserved library io.fotoapparat:fotoapparat 2.x (device camera): only the members this app calls.
package io.fotoapparat.parameter

enum class ScaleType { CenterCrop, CenterInside }

enum class LensPosition { Back, Front, External }

enum class FocusMode { Fixed, Infinity, Macro, Auto, ContinuousFocusPicture, ContinuousFocusVideo, Edof }

enum class Flash { Off, On, Auto, AutoRedEye, Torch }

enum class AntiBandingMode { Auto, HZ50, HZ60, None }

data class Resolution(val width: Int, val height: Int) {
    val area: Int get() = width * height
}

data class FpsRange(val min: Int, val max: Int)
