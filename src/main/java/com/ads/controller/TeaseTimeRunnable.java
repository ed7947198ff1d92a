/*
 * Runs after the tease delay, logs that, and then asks the controller to load the ad.
 */
package com.ads.controller;

final class TeaseTimeRunnable implements Runnable
{
    private AdController controller;

    TeaseTimeRunnable(AdController adController) {
        this.controller = adController;
    }

    public final void run() {
        AdLog.i("LBAdController", "Tease Time passed - loading Ad");
        this.controller.loadAd();
    }
}
