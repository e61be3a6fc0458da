// Stand-in for the Twilio Video SDK, which needs native media code and a media server: only the members this app calls.
package com.twilio.video;

/** The preferred video codec; a name only, since no video is encoded here. */
public class Vp8Codec {
}
