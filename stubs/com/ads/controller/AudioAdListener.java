/* Stand-in for the ad controller's audio listener type: hears that the audio ad finished. */
package com.ads.controller;

public interface AudioAdListener {
	void onAdFinished();
}
