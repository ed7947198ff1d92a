package com.ads.controller;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Marks the audio track of the current section as shown and then loads the audio ad.
 */
final class AudioTrackPrefSaver implements Runnable
{
    private AdController controller;

    AudioTrackPrefSaver(AdController instance)
    {
        this.controller = instance;
    }

    public final void run()
    {
        // Falls back to the stored context when no activity is current.
        Context activity = this.controller.currentActivity != null ? this.controller.currentActivity : this.controller.context;
        SharedPreferences sharedPrefs = activity.getSharedPreferences("Preference", Context.MODE_PRIVATE);
        SharedPreferences.Editor e = sharedPrefs.edit();
        e.putBoolean("SD_IS_AUDIOTRACK_" + this.controller.sectionId, true);
        // commit() writes synchronously, so the per-section flag is stored before the audio ad
        // starts loading.
        e.commit();
        this.controller.loadAudioAd();
    }
}
