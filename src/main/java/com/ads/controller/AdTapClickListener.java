/*
 * Forwards a tap on the attached view to the controller's ad-click handling, like the banner and
 * footer listeners.
 */
package com.ads.controller;

import android.view.View;
import android.view.View.OnClickListener;

final class AdTapClickListener implements OnClickListener {
  private AdController controller;

  AdTapClickListener(AdController ac) {
    this.controller = ac;
  }

  public final void onClick(View v) {
    this.controller.onAdClicked();
  }
}
