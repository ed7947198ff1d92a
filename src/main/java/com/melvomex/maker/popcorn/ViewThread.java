package com.melvomex.maker.popcorn;

import android.graphics.Canvas;
import android.view.SurfaceHolder;

/**
 * Panel's drawing thread: while running it locks the surface's canvas, lets the panel draw into
 * it and posts it.
 */
public class ViewThread extends Thread {
	private Panel mPanel;
	private SurfaceHolder mHolder;
	private volatile boolean mRun = false;

	public ViewThread(Panel panel) {
		mPanel = panel;
		mHolder = mPanel.getHolder();
	}

	public void setRunning(boolean run) {
		mRun = run;
	}

	@Override
	public void run() {
		while (mRun) {
			Canvas canvas = mHolder.lockCanvas();
			if (canvas != null) {
				try {
					mPanel.doDraw(canvas);
				} finally {
					mHolder.unlockCanvasAndPost(canvas);
				}
			}
		}
	}
}
