/* Stand-in for the ad controller's listener type: hears the ad's progress. */
package com.ads.controller;

public interface AdListener {
	void onAdProgress();
}
