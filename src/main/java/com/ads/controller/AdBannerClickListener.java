/*
 * Forwards a click on the banner view to the shared controller, which handles it as an ad click.
 */
package com.ads.controller;

import android.view.View;
import android.view.View.OnClickListener;

final class AdBannerClickListener implements OnClickListener {
  private AdController controller;

  AdBannerClickListener(AdController ac) {
    this.controller = ac;
  }

  public final void onClick(View v) {
    this.controller.onAdClicked();
  }
}
