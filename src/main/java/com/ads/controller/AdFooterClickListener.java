/*
 * Forwards a click on the footer view to the controller through the same onAdClicked path as the
 * banner and tap listeners.
 */
package com.ads.controller;

import android.view.View;
import android.view.View.OnClickListener;

final class AdFooterClickListener implements OnClickListener {
  private AdController controller;

  AdFooterClickListener(AdController ac) {
    this.controller = ac;
  }

  public final void onClick(View v) {
    this.controller.onAdClicked();
  }
}
