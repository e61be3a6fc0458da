/*
 * Handles headset plug broadcasts by setting the speakerphone and running one of two
 * caller-supplied Runnables. in runs when the state is 1, meaning plugged, and out runs for any
 * other state. Broadcasts with other actions are ignored.
 */
package com.cyvezo.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

public class AudioJackReceiver extends BroadcastReceiver {
  private Runnable in;
  private Runnable out;
  private  AudioManager audioManager;

  public AudioJackReceiver(){

  }
  public AudioJackReceiver(Runnable in,Runnable out){
    this.in = in;
    this.out = out;

  }


  @Override public void onReceive(Context context, Intent intent) {
    audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

    if (intent.getAction().equals(Intent.ACTION_HEADSET_PLUG)) {
      // A missing extra gives -1, which falls to the default branch and is handled like an unplug:
      // speakerphone on, then out runs.
      int state = intent.getIntExtra("state", -1);

      switch (state) {
        case 0:
          audioManager.setSpeakerphoneOn(true);
          out.run();
          break;
        case 1:
          audioManager.setSpeakerphoneOn(false);
          in.run();
          break;
          default:
            audioManager.setSpeakerphoneOn(true);
            out.run();

            break;
      }
    }

  }
}
