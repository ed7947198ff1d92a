/*
 * Called by the player when the audio ad ends. It works only through fields the controller shares,
 * so the audio manager must be set before playback finishes.
 */
package com.ads.controller;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;

/**
 * Restores the music volume and releases the player once the audio ad has finished.
 */
final class AdCompletionListener implements OnCompletionListener {
  private AdController controller;

  AdCompletionListener(AdController instance) {
    this.controller = instance;
  }

  public final void onCompletion(MediaPlayer mp) {
    // Sets the music stream back to the volume the controller saved, with no sound or vibration
    // feedback.
    this.controller.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, this.controller.savedVolume,
        AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
    if (this.controller.audioPlayer != null) {
      this.controller.audioPlayer.release();
    }

    if (this.controller.audioAdListener != null) {
      this.controller.audioAdListener.onAdFinished();
    }

    // Reported last, with no view, once volume, player and listener are dealt with.
    this.controller.onAdGone(null);
  }
}
