// Stand-in for the Twilio Video SDK, which needs native media code and a media server: only the members this app calls.
package com.twilio.video;

/** A remote participant's track (or its publication). With no media server no remote participant joins, so none is ever made. */
public final class RemoteDataTrackPublication {
    private RemoteDataTrackPublication() {
    }
}
