// Stand-in for the Twilio Video SDK, which needs native media code and a media server: only the members this app calls.
package com.twilio.video;

import android.os.Handler;
import android.os.Looper;
import java.util.Collections;
import java.util.List;

/**
 * A call room. Connecting needs no server: the room connects on the main thread right after
 * Video.connect returns, with this device's participant and its tracks, and no one else ever joins.
 * Listener calls are posted to the main thread, as the real SDK delivers them asynchronously.
 */
public class Room {

    public enum State {
        CONNECTING,
        CONNECTED,
        DISCONNECTED
    }

    public interface Listener {
        void onConnected(Room room);

        void onConnectFailure(Room room, TwilioException twilioException);

        void onReconnecting(Room room, TwilioException twilioException);

        void onReconnected(Room room);

        void onDisconnected(Room room, TwilioException twilioException);

        void onParticipantConnected(Room room, RemoteParticipant remoteParticipant);

        void onParticipantDisconnected(Room room, RemoteParticipant remoteParticipant);

        void onRecordingStarted(Room room);

        void onRecordingStopped(Room room);
    }

    private final Handler mainThread = new Handler(Looper.getMainLooper());
    private final Listener listener;
    private LocalParticipant localParticipant;
    private State state = State.CONNECTING;

    Room(Listener listener) {
        this.listener = listener;
    }

    /**
     * Finishes joining on the main thread, unless disconnect() came first. A blank access token
     * fails to connect.
     */
    void connect(final ConnectOptions options) {
        mainThread.post(new Runnable() {
            @Override
            public void run() {
                if (state != State.CONNECTING) return;
                if (options.accessToken == null || options.accessToken.trim().isEmpty()) {
                    state = State.DISCONNECTED;
                    listener.onConnectFailure(Room.this, new TwilioException("Invalid access token"));
                    return;
                }
                localParticipant = new LocalParticipant(options.audioTracks, options.videoTracks);
                state = State.CONNECTED;
                listener.onConnected(Room.this);
            }
        });
    }

    public State getState() {
        return state;
    }

    /** Null until connected. */
    public LocalParticipant getLocalParticipant() {
        return localParticipant;
    }

    /** Always empty: with no media server no other participant can join. */
    public List<RemoteParticipant> getRemoteParticipants() {
        return Collections.emptyList();
    }

    /** Leaves the room; onDisconnected follows on the main thread. A second call does nothing. */
    public void disconnect() {
        if (state == State.DISCONNECTED) return;
        state = State.DISCONNECTED;
        localParticipant = null;
        mainThread.post(new Runnable() {
            @Override
            public void run() {
                listener.onDisconnected(Room.this, null);
            }
        });
    }
}
