/*
 * Stand-in for the maker's ad SDK (plain: no ads are loaded or shown). The calls are logged;
 * onCreate puts the ad area's close button back into the ad area so that it can be tapped.
 */
package com.tls.dynamicads;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class TenlogixAds {
	public static final int ScreenOrientation_Portrait = 1;
	private static final String TAG = "TenlogixAds";

	public static void enableAds(final boolean... networks) {
	}

	public static void initTenlogixAds(final Context context, final String appName, final boolean testMode, final int orientation) {
		Log.i(TAG, "init " + appName);
	}

	public static void onCreate(final Activity activity, final FrameLayout adsLayout, final String adPlace, final ImageView closeButton) {
		if (closeButton.getParent() == null) {
			adsLayout.addView(closeButton);
		}
	}

	public static void onResume(final Activity activity) {
	}

	public static void onPause(final Activity activity) {
	}

	public static void getExitAd(final String adPlace, final Activity activity) {
		Log.i(TAG, "exit ad " + adPlace);
	}

	public static void getInterestitial(final String adPlace, final Activity activity) {
		Log.i(TAG, "interstitial " + adPlace);
	}

	public static void ShowRateDialog(final Activity activity) {
		Log.i(TAG, "rate dialog");
	}
}
