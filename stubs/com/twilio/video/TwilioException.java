// Stand-in for the Twilio Video SDK, which needs native media code and a media server: only the members this app calls.
package com.twilio.video;

/** An error reported by a room or a track. */
public class TwilioException extends Exception {
    public TwilioException(String message) {
        super(message);
    }
}
