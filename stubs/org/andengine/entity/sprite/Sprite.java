/*
 * Stand-in for AndEngine's Sprite (plain, nothing is drawn): an entity with the size of its texture
 * region. Scaling is about the centre; touch and collision tests use the scaled bounds in scene
 * coordinates (rotation is not taken into account).
 */
package org.andengine.entity.sprite;

import org.andengine.entity.Entity;
import org.andengine.entity.scene.ITouchArea;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class Sprite extends Entity implements ITouchArea {
	private final TextureRegion mTextureRegion;
	private float mWidth, mHeight;

	public Sprite(final float pX, final float pY, final TextureRegion pTextureRegion,
			final VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY);
		mTextureRegion = pTextureRegion;
		setSize(pTextureRegion.getWidth(), pTextureRegion.getHeight());
	}

	public TextureRegion getTextureRegion() {
		return mTextureRegion;
	}

	public float getWidth() {
		return mWidth;
	}

	public float getHeight() {
		return mHeight;
	}

	public float getWidthScaled() {
		return mWidth * mScaleX;
	}

	public float getHeightScaled() {
		return mHeight * mScaleY;
	}

	public void setSize(final float pWidth, final float pHeight) {
		mWidth = pWidth;
		mHeight = pHeight;
	}

	/** Nothing is drawn here, so flipping changes nothing. */
	public void setFlippedHorizontal(final boolean pFlippedHorizontal) {
	}

	/** Left, top, right and bottom of the scaled sprite in scene coordinates. */
	private float[] getSceneBounds() {
		final float[] position = getScenePosition();
		final float left = position[0] + (mWidth - getWidthScaled()) / 2;
		final float top = position[1] + (mHeight - getHeightScaled()) / 2;
		return new float[] { left, top, left + getWidthScaled(), top + getHeightScaled() };
	}

	public boolean contains(final float pX, final float pY) {
		final float[] b = getSceneBounds();
		return pX >= b[0] && pX <= b[2] && pY >= b[1] && pY <= b[3];
	}

	public boolean collidesWith(final Sprite pOther) {
		final float[] a = getSceneBounds(), b = pOther.getSceneBounds();
		return a[0] < b[2] && b[0] < a[2] && a[1] < b[3] && b[1] < a[3];
	}

	public float[] convertSceneToLocalCoordinates(final float pX, final float pY) {
		final float[] position = getScenePosition();
		return new float[] { pX - position[0], pY - position[1] };
	}

	public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
		return false;
	}
}
