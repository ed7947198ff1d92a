/*
 * Stand-in for AndEngine's AnimatedSprite: a sprite that shows one tile of a tiled region and can
 * step through the tiles, one every frame duration, once or looping.
 */
package org.andengine.entity.sprite;

import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class AnimatedSprite extends Sprite {
	private final int mTileCount;
	private int mCurrentTileIndex;
	private boolean mAnimationRunning, mAnimationStarted, mLoop;
	private long mFrameDurationMs;
	private float mAnimationSeconds;
	private IAnimationListener mAnimationListener;

	public AnimatedSprite(final float pX, final float pY, final TiledTextureRegion pTiledTextureRegion,
			final VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, pTiledTextureRegion, pVertexBufferObjectManager);
		mTileCount = pTiledTextureRegion.getTileCount();
	}

	public int getCurrentTileIndex() {
		return mCurrentTileIndex;
	}

	public void setCurrentTileIndex(final int pCurrentTileIndex) {
		if (pCurrentTileIndex < 0 || pCurrentTileIndex >= mTileCount) {
			throw new IndexOutOfBoundsException("Tile " + pCurrentTileIndex + " of " + mTileCount);
		}
		mCurrentTileIndex = pCurrentTileIndex;
	}

	public void animate(final long pFrameDurationEach, final boolean pLoop) {
		animate(pFrameDurationEach, pLoop, null);
	}

	public void animate(final long pFrameDurationEach, final boolean pLoop, final IAnimationListener pAnimationListener) {
		mFrameDurationMs = pFrameDurationEach;
		mLoop = pLoop;
		mAnimationListener = pAnimationListener;
		mAnimationSeconds = 0;
		mAnimationStarted = false;
		mAnimationRunning = true;
		mCurrentTileIndex = 0;
	}

	@Override
	protected void onManagedUpdate(final float pSecondsElapsed) {
		if (mAnimationRunning) {
			if (!mAnimationStarted) {
				mAnimationStarted = true;
				if (mAnimationListener != null) {
					mAnimationListener.onAnimationStarted(this, mLoop ? -1 : 0);
				}
			}
			mAnimationSeconds += pSecondsElapsed;
			final long frame = (long) (mAnimationSeconds * 1000 / mFrameDurationMs);
			if (!mLoop && frame >= mTileCount) {
				mAnimationRunning = false;
				setFrame(mTileCount - 1);
				if (mAnimationListener != null) {
					mAnimationListener.onAnimationFinished(this);
				}
			} else {
				// Looping never calls onAnimationLoopFinished here, while AndEngine calls it each
				// time a pass through the tiles ends.
				setFrame((int) (frame % mTileCount));
			}
		}
		super.onManagedUpdate(pSecondsElapsed);
	}

	private void setFrame(final int pFrame) {
		final int old = mCurrentTileIndex;
		mCurrentTileIndex = pFrame;
		if (old != pFrame && mAnimationListener != null) {
			mAnimationListener.onAnimationFrameChanged(this, old, pFrame);
		}
	}

	public interface IAnimationListener {
		void onAnimationStarted(AnimatedSprite pAnimatedSprite, int pInitialLoopCount);

		void onAnimationFrameChanged(AnimatedSprite pAnimatedSprite, int pOldFrameIndex, int pNewFrameIndex);

		void onAnimationLoopFinished(AnimatedSprite pAnimatedSprite, int pRemainingLoopCount, int pInitialLoopCount);

		void onAnimationFinished(AnimatedSprite pAnimatedSprite);
	}
}
