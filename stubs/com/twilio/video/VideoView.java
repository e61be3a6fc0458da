// Stand-in for the Twilio Video SDK, which needs native media code and a media server: only the members this app calls.
package com.twilio.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import tvi.webrtc.VideoSink;

/** A view a video track renders into. No frames arrive here, so it stays a plain empty view. */
public class VideoView extends View implements VideoSink {

    public VideoView(Context context) {
        super(context);
    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Nothing is drawn, so there is nothing to mirror. */
    public void setMirror(boolean mirror) {
    }
}
