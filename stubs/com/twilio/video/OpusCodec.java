// Stand-in for the Twilio Video SDK, which needs native media code and a media server: only the members this app calls.
package com.twilio.video;

/** The preferred audio codec; a name only, since no audio is encoded here. */
public class OpusCodec {
}
