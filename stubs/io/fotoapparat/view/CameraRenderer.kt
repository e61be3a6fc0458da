// Stand-in for the unserved library io.fotoapparat:fotoapparat 2.x (device camera): only the members this app calls.
package io.fotoapparat.view

/** A view that can show the camera preview. */
interface CameraRenderer
