// Stand-in for the Twilio Video SDK, which needs native media code and a media server: only the members this app calls.
package com.twilio.video;

import tvi.webrtc.VideoSink;

/**
 * A track whose frames can be rendered into sinks. No frame ever arrives here, so attaching and
 * detaching a sink changes nothing that could be seen.
 */
public abstract class VideoTrack {

    public void addSink(VideoSink sink) {
    }

    public void removeSink(VideoSink sink) {
    }
}
