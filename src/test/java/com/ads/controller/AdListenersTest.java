/*
 * Exercises the ad controller's small listener and runnable classes under Robolectric by handing
 * each one a RecordingController, whose overridden hooks append a word to a shared calls list
 * instead of doing real work. Each test builds a fresh controller and sets only the fields the
 * listener reads. It then fires the listener directly and compares the calls list, or the Android
 * shadow state, with the expected order. The last test checks Settings.isPackageExists against the
 * running app's own package name.
 */
package com.ads.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.melvomex.maker.popcorn.Settings;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class AdListenersTest {

	/** A controller that records what its listeners ask of it. */
	static class RecordingController extends AdController {
		/**
		 * Ordered log of hook calls. Tests compare its toString, e.g. "[click, close]", so both
		 * order and repeats matter.
		 */
		final List<String> calls = new ArrayList<String>();

		RecordingController() {
			super(RuntimeEnvironment.getApplication(), "menu");
		}

		@Override
		void onAdClicked() {
			calls.add("click");
		}

		@Override
		void closeAd() {
			calls.add("close");
		}

		@Override
		void onAdGone(View view) {
			calls.add("gone");
		}

		@Override
		void loadAd() {
			calls.add("load");
		}

		@Override
		void loadAudioAd() {
			// Reads back the SD_IS_AUDIOTRACK_ flag for the current sectionId, so the log shows
			// whether AudioTrackPrefSaver stored it before calling this hook. The default false
			// means it was not stored.
			calls.add("audio " + context.getSharedPreferences("Preference", Context.MODE_PRIVATE).getBoolean("SD_IS_AUDIOTRACK_" + sectionId, false));
		}
	}

	@Test
	public void clicksReportAnAdClickAndCloseClosesIt() {
		RecordingController controller = new RecordingController();
		View view = new View(RuntimeEnvironment.getApplication());
		// Banner, footer and tap listeners each report a click. EmptyClickListener must record
		// nothing, which is why only three "click" entries come before "close".
		new AdBannerClickListener(controller).onClick(view);
		new AdFooterClickListener(controller).onClick(view);
		new AdTapClickListener(controller).onClick(view);
		new EmptyClickListener(controller).onClick(view);
		new AdCloseClickListener(controller).onClick(view);
		assertEquals("[click, click, click, close]", controller.calls.toString());

		// An ACTION_DOWN event at (1,1). The cancel listener must rewrite its action to
		// ACTION_CANCEL and return false, so the touch is not consumed.
		MotionEvent event = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0);
		assertFalse(new CancelTouchListener(controller).onTouch(view, event));
		assertEquals(MotionEvent.ACTION_CANCEL, event.getAction());
	}

	@Test
	public void progressRepostsEveryIntervalUntilPausedOrDestroyed() {
		RecordingController controller = new RecordingController();
		final int[] progress = new int[1];
		controller.adListener = new AdListener() {
			public void onAdProgress() {
				progress[0]++;
			}
		};
		controller.progressHandler = new Handler(Looper.getMainLooper());
		controller.progressRunnable = new AdProgressRunnable(controller);
		// With an interval of 5, run fires once at once and reposts itself about 5000 ms later.
		// The idle steps bracket that delay: after 4900 ms the count is still 1, and after 200
		// more (5100 total) it is 2.
		controller.progressInterval = 5;
		controller.progressRunnable.run();
		assertEquals(1, progress[0]);
		ShadowLooper.idleMainLooper(4900, TimeUnit.MILLISECONDS);
		assertEquals(1, progress[0]);
		ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
		assertEquals(2, progress[0]);
		// Twenty more seconds of idling bring no further callback while adPaused is true.
		controller.adPaused = true;
		ShadowLooper.idleMainLooper(20, TimeUnit.SECONDS);
		assertEquals(2, progress[0]);

		controller.adPaused = false;
		// With no listener set, run must not throw. It logs "error when onAdProgress triggered"
		// under LBAdController, which the check below finds after old log entries were cleared.
		controller.adListener = null;
		ShadowLog.clear();
		controller.progressRunnable.run();
		assertTrue(ShadowLog.getLogsForTag("LBAdController").stream().anyMatch(l -> l.msg.equals("error when onAdProgress triggered")));
	}

	@Test
	public void audioCompletionRestoresTheVolumeReleasesThePlayerAndEndsTheAd() {
		RecordingController controller = new RecordingController();
		controller.audioManager = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
		// The current volume is set to 1 and savedVolume to 7, so reading 7 afterwards shows the
		// completion listener restored the saved value.
		controller.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 1, 0);
		controller.savedVolume = 7;
		controller.audioPlayer = new MediaPlayer();
		controller.audioAdListener = new AudioAdListener() {
			public void onAdFinished() {
				controller.calls.add("finished");
			}
		};
		new AdCompletionListener(controller).onCompletion(controller.audioPlayer);
		assertEquals(7, controller.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(controller.audioPlayer).getState());
		// The audio listener's callback runs before onAdGone, giving "[finished, gone]". The
		// player must also end in the END state, i.e. released.
		assertEquals("[finished, gone]", controller.calls.toString());
	}

	@Test
	public void audioTrackSaverStoresTheSectionFlagThenLoadsTheAudioAd() {
		RecordingController controller = new RecordingController();
		// The first run has a current activity; the second has none and uses section "store". Both
		// must store the audio-track flag as true for the current section before loadAudioAd reads
		// it, giving "audio true" twice.
		controller.currentActivity = Robolectric.buildActivity(Activity.class).get();
		new AudioTrackPrefSaver(controller).run();
		controller.currentActivity = null;
		controller.sectionId = "store";
		new AudioTrackPrefSaver(controller).run();
		assertEquals("[audio true, audio true]", controller.calls.toString());

		// TeaseTimeRunnable must call loadAd, which lands third, after the two audio entries.
		new TeaseTimeRunnable(controller).run();
		assertEquals("load", controller.calls.get(2));
	}

	@Test
	public void packageCheckFindsOnlyInstalledPackages() {
		Context context = RuntimeEnvironment.getApplication();
		assertTrue(Settings.isPackageExists(context.getPackageName(), context));
		assertFalse(Settings.isPackageExists("com.example.not.installed", context));
		// Dropping the first four characters gives a name that is not installed, so the check must
		// match the whole package name, not a part of it.
		assertFalse(Settings.isPackageExists(context.getPackageName().substring(4), context));
	}
}
