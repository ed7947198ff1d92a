/*
 * Stand-in for AndEngine's ScrollDetector: turns a gesture's touches into scroll calls. A gesture
 * starts scrolling once it moves (a MOVE of a gesture whose DOWN it did not see starts it too);
 * each move reports the distance since the last touch; UP or CANCEL finishes it.
 */
package org.andengine.input.touch.detector;

import org.andengine.input.touch.TouchEvent;

public abstract class ScrollDetector {
	private final IScrollDetectorListener mListener;
	private long mDownTime = -1;
	private boolean mScrolling;
	private float mLastX, mLastY;

	protected ScrollDetector(final IScrollDetectorListener pListener) {
		mListener = pListener;
	}

	protected abstract float getX(TouchEvent pTouchEvent);

	protected abstract float getY(TouchEvent pTouchEvent);

	public boolean onTouchEvent(final TouchEvent pTouchEvent) {
		final float x = getX(pTouchEvent), y = getY(pTouchEvent);
		final long downTime = pTouchEvent.getMotionEvent().getDownTime();
		final int pointerID = pTouchEvent.getPointerID();
		switch (pTouchEvent.getAction()) {
		case TouchEvent.ACTION_DOWN:
			startGesture(downTime, x, y);
			return true;
		case TouchEvent.ACTION_MOVE:
			if (downTime != mDownTime) {
				startGesture(downTime, x, y);
			}
			final float dx = x - mLastX, dy = y - mLastY;
			mLastX = x;
			mLastY = y;
			if (mScrolling) {
				mListener.onScroll(this, pointerID, dx, dy);
			} else {
				mScrolling = true;
				mListener.onScrollStarted(this, pointerID, dx, dy);
			}
			return true;
		case TouchEvent.ACTION_UP:
		case TouchEvent.ACTION_CANCEL:
			if (mScrolling) {
				mScrolling = false;
				mListener.onScrollFinished(this, pointerID, x - mLastX, y - mLastY);
			}
			mDownTime = -1;
			return true;
		default:
			return false;
		}
	}

	private void startGesture(final long pDownTime, final float pX, final float pY) {
		mDownTime = pDownTime;
		mScrolling = false;
		mLastX = pX;
		mLastY = pY;
	}

	public interface IScrollDetectorListener {
		void onScrollStarted(ScrollDetector pScollDetector, int pPointerID, float pDistanceX, float pDistanceY);

		void onScroll(ScrollDetector pScollDetector, int pPointerID, float pDistanceX, float pDistanceY);

		void onScrollFinished(ScrollDetector pScollDetector, int pPointerID, float pDistanceX, float pDistanceY);
	}
}
