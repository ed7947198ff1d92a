/*
 * Stand-in for the ad controller (an ad service, not rebuilt): the state and the calls that its
 * listener classes use, with plain bodies that load and show no ads.
 */
package com.ads.controller;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.view.View;

public class AdController {
	private static final String TAG = "LBAdController";

	Context context;
	Activity currentActivity;
	String sectionId;
	AudioManager audioManager;
	int savedVolume;
	MediaPlayer audioPlayer;
	AudioAdListener audioAdListener;
	AdListener adListener;
	boolean adDestroyed, adPaused;
	Handler progressHandler;
	Runnable progressRunnable;
	int progressInterval;

	public AdController(final Context context, final String sectionId) {
		this.context = context;
		this.sectionId = sectionId;
	}

	void onAdClicked() {
		AdLog.i(TAG, "ad clicked");
	}

	void closeAd() {
		AdLog.i(TAG, "ad closed");
	}

	void onAdGone(final View view) {
		AdLog.i(TAG, "ad gone");
	}

	void loadAd() {
		AdLog.i(TAG, "load ad");
	}

	void loadAudioAd() {
		AdLog.i(TAG, "load audio ad");
	}
}
