/*
 * Repeating progress tick: each run posts the next one on the controller's handler. The chain ends
 * by itself once the ad is destroyed or paused, or when a run throws.
 */
package com.ads.controller;

/**
 * Reports ad progress and reschedules itself while the ad is still running.
 */
final class AdProgressRunnable implements Runnable {
  private AdController controller;

  AdProgressRunnable(AdController adController) {
    this.controller = adController;
  }

  public final void run() {
    try {
      if (!(this.controller.adDestroyed || this.controller.adPaused)) {
        AdLog.i("LBAdController", "onAdProgress triggered");
        this.controller.adListener.onAdProgress();
        // The interval is in seconds, so an interval of 5 posts the next run 5000 ms later.
        this.controller.progressHandler.postDelayed(this.controller.progressRunnable,
            1000 * this.controller.progressInterval);
      }
    } catch (Exception e) {
      AdLog.e("LBAdController", "error when onAdProgress triggered");
      AdLog.printStackTrace("LBAdController", e);
    }
  }
}
