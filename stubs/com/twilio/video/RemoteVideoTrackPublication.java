// Stand-in for the Twilio Video SDK, which needs native media code and a media server: only the members this app calls.
package com.twilio.video;

/** A remote participant's published video track. With no media server none is ever made. */
public interface RemoteVideoTrackPublication {
    boolean isTrackSubscribed();

    RemoteVideoTrack getRemoteVideoTrack();
}
