/*
 * Rewrites every touch on its view into a cancel and returns false, so the view still gets the
 * cancelled event.
 */
package com.ads.controller;

import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

final class CancelTouchListener implements OnTouchListener {
  CancelTouchListener(AdController instance) {
  }

  public final boolean onTouch(View v, MotionEvent event) {
    event.setAction(MotionEvent.ACTION_CANCEL);
    return false;
  }
}
