// Stand-in for the Twilio Video SDK, which needs native media code and a media server: only the members this app calls.
package com.twilio.video;

import java.util.ArrayList;
import java.util.List;

/**
 * This device's participant in a room. Publishing records the track as published; with no media
 * server nothing is sent.
 */
public class LocalParticipant {
    private final List<Object> publishedTracks = new ArrayList<>();

    LocalParticipant(List<LocalAudioTrack> audioTracks, List<LocalVideoTrack> videoTracks) {
        publishedTracks.addAll(audioTracks);
        publishedTracks.addAll(videoTracks);
    }

    /** False when the track is already published. */
    public boolean publishTrack(LocalAudioTrack localAudioTrack) {
        return publish(localAudioTrack);
    }

    /** False when the track is already published. */
    public boolean publishTrack(LocalVideoTrack localVideoTrack) {
        return publish(localVideoTrack);
    }

    /** Nothing is encoded here, so the limits are not applied anywhere. */
    public void setEncodingParameters(EncodingParameters encodingParameters) {
    }

    private boolean publish(Object track) {
        if (publishedTracks.contains(track)) return false;
        publishedTracks.add(track);
        return true;
    }
}
