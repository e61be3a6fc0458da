// Stand-in for the unserved library io.fotoapparat:fotoapparat 2.x (device camera): only the members this app calls.
package io.fotoapparat.exception.camera

class CameraException(message: String) : RuntimeException(message)
