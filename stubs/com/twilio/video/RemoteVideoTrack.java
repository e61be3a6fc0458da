// Stand-in for the Twilio Video SDK, which needs native media code and a media server: only the members this app calls.
package com.twilio.video;

/** A remote participant's video track. With no media server no remote participant joins, so none is ever made. */
public final class RemoteVideoTrack extends VideoTrack {
    private RemoteVideoTrack() {
    }
}
