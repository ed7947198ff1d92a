/* Stand-in for the Flurry analytics agent: the calls the game makes are logged, nothing is sent. */
package com.flurry.android;

import android.content.Context;
import android.util.Log;

public class FlurryAgent {
	private static final String TAG = "FlurryAgent";

	public static void onStartSession(final Context context, final String apiKey) {
		Log.i(TAG, "session start " + context.getClass().getSimpleName());
	}

	public static void onEndSession(final Context context) {
		Log.i(TAG, "session end " + context.getClass().getSimpleName());
	}

	public static void setUseHttps(final boolean useHttps) {
	}

	public static void onPageView() {
		Log.i(TAG, "page view");
	}

	public static void logEvent(final String eventId) {
		Log.i(TAG, "event " + eventId);
	}

	public static void logEvent(final String eventId, final boolean timed) {
		Log.i(TAG, "event " + eventId);
	}
}
