/*
 * Click listener with no action; the controller passed in is not kept.
 */
package com.ads.controller;

import android.view.View;
import android.view.View.OnClickListener;

final class EmptyClickListener implements OnClickListener {
  EmptyClickListener(AdController instance) {
  }

  public final void onClick(View v) {
  }
}
