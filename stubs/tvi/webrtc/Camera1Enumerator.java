// Stand-in for the Twilio Video SDK's WebRTC layer (tvi.webrtc), which needs native media code: only the members this app calls.
package tvi.webrtc;

import android.hardware.Camera;

/**
 * Enumerates cameras through the old android.hardware.Camera API. A camera's name is its index
 * ("0", "1", ...); the capturers take the same names as camera ids.
 */
@SuppressWarnings("deprecation")
public class Camera1Enumerator implements CameraEnumerator {

    @Override
    public String[] getDeviceNames() {
        String[] names = new String[Camera.getNumberOfCameras()];
        for (int i = 0; i < names.length; i++) {
            names[i] = String.valueOf(i);
        }
        return names;
    }

    @Override
    public boolean isFrontFacing(String deviceName) {
        return facing(deviceName) == Camera.CameraInfo.CAMERA_FACING_FRONT;
    }

    @Override
    public boolean isBackFacing(String deviceName) {
        return facing(deviceName) == Camera.CameraInfo.CAMERA_FACING_BACK;
    }

    /** The facing of the named camera, or -1 when the name is not a camera index. */
    private static int facing(String deviceName) {
        int index;
        try {
            index = Integer.parseInt(deviceName);
        } catch (NumberFormatException e) {
            return -1;
        }
        if (index < 0 || index >= Camera.getNumberOfCameras()) return -1;
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(index, info);
        return info.facing;
    }
}
