/*
 * Turns a click on the view it is attached to into a request that the controller close the ad.
 */
package com.ads.controller;

import android.view.View;
import android.view.View.OnClickListener;

final class AdCloseClickListener implements OnClickListener {
  private AdController controller;

  AdCloseClickListener(AdController ac) {
    this.controller = ac;
  }

  public final void onClick(View v) {
    this.controller.closeAd();
  }
}
