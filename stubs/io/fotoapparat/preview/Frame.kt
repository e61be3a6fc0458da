// Stand-in for the unserved library io.fotoapparat:fotoapparat 2.x (device camera): only the members this app calls.
package io.fotoapparat.preview

import io.fotoapparat.parameter.Resolution

/** One preview frame: NV21 image bytes, its size and the rotation to display it upright. */
class Frame(val size: Resolution, val image: ByteArray, val rotation: Int)
