// Stand-in for the Twilio Video SDK's WebRTC layer (tvi.webrtc), which needs native media code: only the members this app calls.
package tvi.webrtc;

/** Lists the device's cameras and tells which way each one faces. */
public interface CameraEnumerator {
    String[] getDeviceNames();

    boolean isFrontFacing(String deviceName);

    boolean isBackFacing(String deviceName);
}
