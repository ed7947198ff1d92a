/*
 * Stand-in for AndEngine's Camera: the part of the scene shown on the render view, given by its
 * centre and size. A chased entity becomes the centre on every update.
 */
package org.andengine.engine.camera;

import org.andengine.entity.IEntity;

public class Camera {
	protected float mCenterX, mCenterY;
	private final float mWidth, mHeight;
	private IEntity mChaseEntity;

	public Camera(final float pX, final float pY, final float pWidth, final float pHeight) {
		mWidth = pWidth;
		mHeight = pHeight;
		mCenterX = pX + pWidth / 2;
		mCenterY = pY + pHeight / 2;
	}

	public float getCenterX() {
		return mCenterX;
	}

	public float getCenterY() {
		return mCenterY;
	}

	public void setCenter(final float pCenterX, final float pCenterY) {
		mCenterX = pCenterX;
		mCenterY = pCenterY;
	}

	public float getWidth() {
		return mWidth;
	}

	public float getHeight() {
		return mHeight;
	}

	public float getXMin() {
		return getCenterX() - getWidth() / 2;
	}

	public float getYMin() {
		return getCenterY() - getHeight() / 2;
	}

	public void setChaseEntity(final IEntity pChaseEntity) {
		mChaseEntity = pChaseEntity;
	}

	public void onUpdate(final float pSecondsElapsed) {
		if (mChaseEntity != null) {
			setCenter(mChaseEntity.getX(), mChaseEntity.getY());
		}
	}
}
