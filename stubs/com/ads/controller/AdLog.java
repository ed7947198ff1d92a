/* Stand-in for the ad controller's logger: writes to the Android log. */
package com.ads.controller;

import android.util.Log;

final class AdLog {
	static void i(final String tag, final String message) {
		Log.i(tag, message);
	}

	static void e(final String tag, final String message) {
		Log.e(tag, message);
	}

	static void printStackTrace(final String tag, final Exception e) {
		Log.e(tag, "", e);
	}
}
