// Stand-in for the Twilio Video SDK's WebRTC layer (tvi.webrtc), which needs native media code: only the members this app calls.
package tvi.webrtc;

import android.content.Context;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;

/**
 * Enumerates cameras through the camera2 API. A camera's name is its camera2 id; the capturers
 * take the same names as camera ids.
 */
public class Camera2Enumerator implements CameraEnumerator {
    private final CameraManager cameraManager;

    public Camera2Enumerator(Context context) {
        cameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
    }

    /** An empty list when the camera service is missing or refuses access. */
    @Override
    public String[] getDeviceNames() {
        if (cameraManager == null) return new String[0];
        try {
            return cameraManager.getCameraIdList();
        } catch (CameraAccessException e) {
            return new String[0];
        }
    }

    @Override
    public boolean isFrontFacing(String deviceName) {
        return facing(deviceName) == CameraCharacteristics.LENS_FACING_FRONT;
    }

    @Override
    public boolean isBackFacing(String deviceName) {
        return facing(deviceName) == CameraCharacteristics.LENS_FACING_BACK;
    }

    /** The lens facing of the named camera, or -1 when it is unknown. */
    private int facing(String deviceName) {
        if (cameraManager == null || deviceName == null) return -1;
        try {
            Integer facing = cameraManager.getCameraCharacteristics(deviceName)
                    .get(CameraCharacteristics.LENS_FACING);
            return facing == null ? -1 : facing;
        } catch (CameraAccessException | IllegalArgumentException e) {
            return -1;
        }
    }
}
