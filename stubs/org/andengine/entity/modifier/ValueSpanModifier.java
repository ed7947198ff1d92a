/*
 * Stand-in base for AndEngine's duration modifiers: moves one value from a start to an end value
 * over a duration. One instance may move between entities; it acts on the entity it is updated for.
 */
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

public abstract class ValueSpanModifier implements IEntityModifier {
	private final float mDuration, mFromValue, mToValue;
	private float mSecondsElapsed;

	protected ValueSpanModifier(final float pDuration, final float pFromValue, final float pToValue) {
		mDuration = pDuration;
		mFromValue = pFromValue;
		mToValue = pToValue;
	}

	public float onUpdate(final float pSecondsElapsed, final IEntity pEntity) {
		final float used = Math.min(pSecondsElapsed, mDuration - mSecondsElapsed);
		mSecondsElapsed += used;
		final float progress = mDuration == 0 ? 1 : mSecondsElapsed / mDuration;
		onSetValue(pEntity, mFromValue + (mToValue - mFromValue) * progress);
		return used;
	}

	public boolean isFinished() {
		return mSecondsElapsed >= mDuration;
	}

	public void reset() {
		mSecondsElapsed = 0;
	}

	protected abstract void onSetValue(IEntity pEntity, float pValue);
}
