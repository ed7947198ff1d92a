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
    AdCompletionListener instance = this;
    // Puts the music stream back to the volume saved before the ad played.
    instance.controller.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, instance.controller.savedVolume, 8);
    if (instance.controller.audioPlayer != null) {
      instance.controller.audioPlayer.release();
    }

    // The listener is optional and hears of the finish before the ad is torn down.
    if (instance.controller.audioAdListener != null) {
      instance.controller.audioAdListener.onAdFinished();
    }

    instance.controller.onAdGone(null);
  }
}
