// Stand-in for the Twilio Video SDK, which needs native media code and a media server: only the members this app calls.
package com.twilio.video;

/** A video source for a LocalVideoTrack. The capturers here capture nothing. */
public interface VideoCapturer {
}
