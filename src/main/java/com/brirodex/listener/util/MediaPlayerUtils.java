/*
 * Plays two alert sounds through two static players: a looping alarm and a one-shot disconnect
 * tone. A play call creates and starts a fresh player only when none exists or the current one is
 * not playing. stopSound releases a player and clears its field, so the next play creates it
 * again.
 */
package com.brirodex.listener.util;

import android.content.Context;
import android.media.MediaPlayer;

import com.brirodex.listener.R;

public class MediaPlayerUtils {

  private static MediaPlayer mConnectPlayer;
  private static MediaPlayer mLimitPlayer;

  /**
   * @param type    0 Temperature exceeds the limit player
   *                1 Device disconnect player
   */
  public static void playSound(Context context, int type) {
    playSound(context, type, null);
  }

  public static void playSound(Context context, int type,
                               MediaPlayer.OnCompletionListener completionListener) {
    switch (type) {
      case 0:
        // A call while the alarm is already sounding does nothing, so repeated alerts do not
        // overlap.
        if (mLimitPlayer == null || !mLimitPlayer.isPlaying()) {
          // Any failure, including a null return from create, is caught and only printed.
          try {
            mLimitPlayer = MediaPlayer.create(context, R.raw.limit);
            mLimitPlayer.setLooping(true);
            mLimitPlayer.start();
          } catch (Exception e) {
            e.printStackTrace();
          }
        }
        break;
      case 1:
        if (mConnectPlayer == null || !mConnectPlayer.isPlaying()) {
          try {
            mConnectPlayer = MediaPlayer.create(context, R.raw.disconnect);
            // The listener, which may be null, fires once the one-shot tone ends.
            mConnectPlayer.setOnCompletionListener(completionListener);
            mConnectPlayer.setLooping(false);
            mConnectPlayer.start();
          } catch (Exception e) {
            e.printStackTrace();
          }
        }
        break;
      default:
        break;
    }
  }

  /**
   * Unknown types are ignored, and a type whose player is null stops nothing.
   */
  public static void stopSound(int type) {
    switch (type) {
      case 0:
        if (mLimitPlayer != null) {
          try {
            mLimitPlayer.stop();
            mLimitPlayer.reset();
            mLimitPlayer.release();
            // Clearing the field after release lets the next play build a new player.
            mLimitPlayer = null;
          } catch (Exception e) {
            e.printStackTrace();
          }
        }
        break;
      case 1:
        if (mConnectPlayer != null) {
          try {
            mConnectPlayer.stop();
            mConnectPlayer.reset();
            mConnectPlayer.release();
            mConnectPlayer = null;
          } catch (Exception e) {
            e.printStackTrace();
          }
        }
        break;
      default:
        break;
    }
  }

}
