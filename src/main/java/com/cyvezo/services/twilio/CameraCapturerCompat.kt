/*
 * Chooses a Twilio camera capturer for the device: the Camera2 API when Camera2Capturer reports
 * support, the older camera API otherwise. The capturer and the enumerator are each created lazily
 * on first access, using the same support check, so both use the same API. The capturer starts on
 * the first front-facing camera, falling back to the first back-facing one. switchCamera then
 * toggles between the front and back device names that the enumerator finds.
 */
package com.cyvezo.services.twilio

import android.content.Context
import com.twilio.video.Camera2Capturer
import com.twilio.video.CameraCapturer
import com.twilio.video.VideoCapturer
import tvi.webrtc.Camera1Enumerator
import tvi.webrtc.Camera2Enumerator
import tvi.webrtc.CameraEnumerator

class CameraCapturerCompat(private val context: Context) {
    private val camera1Enumerator = Camera1Enumerator()

    /**
     * Created on first read and kept for the life of this object; cameraId and switchCamera both
     * read this one instance.
     */
    val cameraCapturer: VideoCapturer by lazy {
        if (Camera2Capturer.isSupported(context)) {
            Camera2Capturer(
                context,
                provideCameraId2(),
                object : Camera2Capturer.Listener {
                    // All three callbacks are empty, so first-frame, camera-switch and error
                    // events from Camera2Capturer are ignored here.
                    override fun onFirstFrameAvailable() {}
                    override fun onCameraSwitched(newCameraId: String) {}
                    override fun onError(camera2CapturerException: Camera2Capturer.Exception) {}
                }
            )
        } else {
            CameraCapturer(context, provideCameraId())
        }
    }

    val cameraEnumerator: CameraEnumerator by lazy {
        if (Camera2Capturer.isSupported(context)) {
            Camera2Enumerator(context)
        } else {
            Camera1Enumerator()
        }
    }

    val cameraId: String
        get() {
            // Reads the id from whichever of the two capturer types was built; the lazy
            // initializer produces only these two types.
            return when (cameraCapturer) {
                is CameraCapturer -> (cameraCapturer as CameraCapturer).cameraId
                is Camera2Capturer -> (cameraCapturer as Camera2Capturer).cameraId
                else -> throw IllegalStateException("CameraCapturer not initialized")
            }
        }

    /**
     * Picks the starting camera: the first front-facing name, else the first back-facing name,
     * else an empty string when neither exists.
     */
    private fun provideCameraId(): String {
        val enumerator = Camera1Enumerator()
        val frontCamera = enumerator.deviceNames.find { deviceName ->
            enumerator.isFrontFacing(deviceName)
        }
        val rearCamera = enumerator.deviceNames.find { deviceName ->
            enumerator.isBackFacing(deviceName)
        }
        return if (!frontCamera.isNullOrEmpty()) {
            frontCamera
        } else if (!rearCamera.isNullOrEmpty()) {
            rearCamera
        } else {
            ""
        }
    }

    /**
     * Makes the same front-then-back choice as provideCameraId, but with the Camera2 enumerator.
     */
    private fun provideCameraId2(): String {
        val enumerator = Camera2Enumerator(context)
        val frontCamera = enumerator.deviceNames.find { deviceName ->
            enumerator.isFrontFacing(deviceName)
        }
        val rearCamera = enumerator.deviceNames.find { deviceName ->
            enumerator.isBackFacing(deviceName)
        }
        return if (!frontCamera.isNullOrEmpty()) {
            frontCamera
        } else if (!rearCamera.isNullOrEmpty()) {
            rearCamera
        } else {
            ""
        }
    }

    /**
     * Looked up once and cached, so a camera that appears later is not seen; null when the
     * enumerator lists no front-facing device.
     */
    private val frontCameraPair: String? by lazy {
        cameraEnumerator.deviceNames.find { deviceName ->
            cameraEnumerator.isFrontFacing(deviceName)
        }
    }

    private val backCameraPair: String? by lazy {
        cameraEnumerator.deviceNames.find { deviceName ->
            cameraEnumerator.isBackFacing(deviceName)
        }
    }

    fun switchCamera() {
        val backPair = backCameraPair
        val pair = frontCameraPair
        if (cameraCapturer is CameraCapturer) {
            val cameraCapturer = cameraCapturer as CameraCapturer
            // Example with front "1" and back "0": if the current id is "1", it matches the front
            // name and a back camera exists, so it switches to "0". If the current id is "0",
            // there is no match, so it switches to "1". With no front camera, nothing happens.
            if (pair == cameraCapturer.cameraId && backPair != null) {
                cameraCapturer.switchCamera(backPair)
            } else if (pair != null) {
                cameraCapturer.switchCamera(pair)
            }
        } else if (cameraCapturer is Camera2Capturer) {
            val cameraCapturer = cameraCapturer as Camera2Capturer
            if (pair == cameraCapturer.cameraId && backPair != null) {
                cameraCapturer.switchCamera(backPair)
            } else if (pair != null) {
                cameraCapturer.switchCamera(pair)
            }
        }
    }
}
