// Stand-in for the Twilio Video SDK, which needs native media code and a media server: only the members this app calls.
package com.twilio.video;

/** Bitrate limits for sent media. Nothing is encoded here, so the limits are not kept. */
public class EncodingParameters {
    public EncodingParameters(int maxAudioBitrate, int maxVideoBitrate) {
    }
}
