/*
 * Stand-in for AndEngine's Scene (plain, nothing is drawn): the root entity the engine updates and
 * hands touches to. A shown child scene gets touches first; a modal child stops the parent's
 * touches or updates. Touch areas are tried in registration order (back to front, the default) or
 * the reverse (front to back); with binding, the area that took the DOWN (or a MOVE) gets the rest
 * of that gesture, even after it was unregistered. The scene touch listener comes after the areas.
 */
package org.andengine.entity.scene;

import org.andengine.entity.Entity;
import org.andengine.input.touch.TouchEvent;
import org.andengine.util.adt.list.SmartList;

public class Scene extends Entity {
	private final SmartList<ITouchArea> mTouchAreas = new SmartList<ITouchArea>();
	private boolean mTouchAreaBindingOnActionDownEnabled, mTouchAreaBindingOnActionMoveEnabled;
	private boolean mOnSceneTouchListenerBindingOnActionDownEnabled, mFrontToBack;
	private IOnSceneTouchListener mOnSceneTouchListener;
	private ITouchArea mBoundTouchArea;
	private boolean mListenerBound;
	private Scene mChildScene;
	private boolean mChildSceneModalUpdate, mChildSceneModalTouch;

	public void registerTouchArea(final ITouchArea pTouchArea) {
		mTouchAreas.add(pTouchArea);
	}

	public boolean unregisterTouchArea(final ITouchArea pTouchArea) {
		return mTouchAreas.remove(pTouchArea);
	}

	public SmartList<ITouchArea> getTouchAreas() {
		return mTouchAreas;
	}

	public void setTouchAreaBindingOnActionDownEnabled(final boolean pEnabled) {
		mTouchAreaBindingOnActionDownEnabled = pEnabled;
	}

	public void setTouchAreaBindingOnActionMoveEnabled(final boolean pEnabled) {
		mTouchAreaBindingOnActionMoveEnabled = pEnabled;
	}

	public void setOnSceneTouchListener(final IOnSceneTouchListener pListener) {
		mOnSceneTouchListener = pListener;
	}

	public void setOnSceneTouchListenerBindingOnActionDownEnabled(final boolean pEnabled) {
		mOnSceneTouchListenerBindingOnActionDownEnabled = pEnabled;
	}

	public void setOnAreaTouchTraversalBackToFront() {
		mFrontToBack = false;
	}

	public void setOnAreaTouchTraversalFrontToBack() {
		mFrontToBack = true;
	}

	/** Nothing is drawn here, so the background changes nothing. */
	public void setBackgroundEnabled(final boolean pEnabled) {
	}

	public Scene getChildScene() {
		return mChildScene;
	}

	public void setChildScene(final Scene pChildScene, final boolean pModalDraw, final boolean pModalUpdate, final boolean pModalTouch) {
		if (mChildScene != null) {
			mChildScene.setParent(null);
		}
		pChildScene.setParent(this);
		mChildScene = pChildScene;
		mChildSceneModalUpdate = pModalUpdate;
		mChildSceneModalTouch = pModalTouch;
	}

	public void clearChildScene() {
		if (mChildScene != null) {
			mChildScene.setParent(null);
			mChildScene = null;
		}
	}

	@Override
	protected void onManagedUpdate(final float pSecondsElapsed) {
		final Scene child = mChildScene;
		if (child == null || !mChildSceneModalUpdate) {
			super.onManagedUpdate(pSecondsElapsed);
		}
		if (child != null) {
			child.onUpdate(pSecondsElapsed);
		}
	}

	public boolean onSceneTouchEvent(final TouchEvent pSceneTouchEvent) {
		final int action = pSceneTouchEvent.getAction();
		final boolean down = action == TouchEvent.ACTION_DOWN;
		final boolean end = action == TouchEvent.ACTION_UP || action == TouchEvent.ACTION_CANCEL;
		if (mChildScene != null && (mChildScene.onSceneTouchEvent(pSceneTouchEvent) || mChildSceneModalTouch)) {
			return true;
		}
		if (down) {
			mBoundTouchArea = null;
			mListenerBound = false;
		}
		if (mBoundTouchArea != null) {
			final ITouchArea area = mBoundTouchArea;
			if (end) {
				mBoundTouchArea = null;
			}
			return touchArea(area, pSceneTouchEvent);
		}
		if (mListenerBound) {
			mListenerBound = !end;
			return mOnSceneTouchListener.onSceneTouchEvent(this, pSceneTouchEvent);
		}
		final int count = mTouchAreas.size();
		for (int i = 0; i < count; i++) {
			final ITouchArea area = mTouchAreas.get(mFrontToBack ? count - 1 - i : i);
			if (area.contains(pSceneTouchEvent.getX(), pSceneTouchEvent.getY()) && touchArea(area, pSceneTouchEvent)) {
				if ((down && mTouchAreaBindingOnActionDownEnabled)
						|| (action == TouchEvent.ACTION_MOVE && mTouchAreaBindingOnActionMoveEnabled)) {
					mBoundTouchArea = area;
				}
				return true;
			}
		}
		if (mOnSceneTouchListener != null) {
			final boolean handled = mOnSceneTouchListener.onSceneTouchEvent(this, pSceneTouchEvent);
			mListenerBound = handled && down && mOnSceneTouchListenerBindingOnActionDownEnabled;
			return handled;
		}
		return false;
	}

	private static boolean touchArea(final ITouchArea pArea, final TouchEvent pSceneTouchEvent) {
		final float[] local = pArea.convertSceneToLocalCoordinates(pSceneTouchEvent.getX(), pSceneTouchEvent.getY());
		return pArea.onAreaTouched(pSceneTouchEvent, local[0], local[1]);
	}
}
