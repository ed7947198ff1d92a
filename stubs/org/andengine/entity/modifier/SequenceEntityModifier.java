/* Stand-in for AndEngine's SequenceEntityModifier: runs its modifiers one after another. */
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

/**
 * Accepts an empty modifier list and counts as finished at once, unlike AndEngine's sequence
 * modifier, whose constructor throws IllegalArgumentException for one.
 */
public class SequenceEntityModifier implements IEntityModifier {
	private final IEntityModifier[] mModifiers;
	private int mCurrent;

	public SequenceEntityModifier(final IEntityModifier... pModifiers) {
		mModifiers = pModifiers;
	}

	public float onUpdate(final float pSecondsElapsed, final IEntity pEntity) {
		float left = pSecondsElapsed;
		while (!isFinished()) {
			left -= mModifiers[mCurrent].onUpdate(left, pEntity);
			if (!mModifiers[mCurrent].isFinished()) {
				break;
			}
			mCurrent++;
		}
		return pSecondsElapsed - left;
	}

	public boolean isFinished() {
		return mCurrent >= mModifiers.length;
	}

	public void reset() {
		mCurrent = 0;
		for (IEntityModifier modifier : mModifiers) {
			modifier.reset();
		}
	}
}
