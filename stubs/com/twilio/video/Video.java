// Stand-in for the Twilio Video SDK, which needs native media code and a media server: only the members this app calls.
package com.twilio.video;

import android.content.Context;

/** Entry point for joining a room. */
public final class Video {
    private Video() {
    }

    /**
     * Returns the room at once in the CONNECTING state; the listener then hears onConnected (or
     * onConnectFailure for a blank token) on the main thread.
     */
    public static Room connect(Context context, ConnectOptions connectOptions, Room.Listener roomListener) {
        Room room = new Room(roomListener);
        room.connect(connectOptions);
        return room;
    }
}
