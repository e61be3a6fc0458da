// Stand-in for the Twilio Video SDK, which needs native media code and a media server: only the members this app calls.
package com.twilio.video;

import android.content.Context;

/**
 * Camera capturer for the old camera API. It opens no camera and produces no frames; it only
 * keeps track of which camera id is selected.
 */
public class CameraCapturer implements VideoCapturer {
    private String cameraId;

    public CameraCapturer(Context context, String cameraId) {
        this.cameraId = cameraId;
    }

    public String getCameraId() {
        return cameraId;
    }

    public void switchCamera(String newCameraId) {
        cameraId = newCameraId;
    }
}
