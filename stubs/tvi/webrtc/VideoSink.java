// Stand-in for the Twilio Video SDK's WebRTC layer (tvi.webrtc), which needs native media code: only the members this app calls.
package tvi.webrtc;

/**
 * Something a video track can render into. No frames are ever produced here, so it has no
 * members: it only marks the views a track may be attached to.
 */
public interface VideoSink {
}
