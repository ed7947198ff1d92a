/* Stand-in for AndEngine's IEntity (plain, no drawing): a node of the scene tree. */
package org.andengine.entity;

import org.andengine.entity.modifier.IEntityModifier;

/**
 * Declares far fewer members than AndEngine's IEntity, which also covers colour, drawing and
 * z-order.
 */
public interface IEntity {
	float getX();
	float getY();
	void setPosition(float pX, float pY);
	boolean isVisible();
	void setVisible(boolean pVisible);
	boolean hasParent();
	IEntity getParent();
	void setParent(IEntity pParent);
	void attachChild(IEntity pEntity);
	boolean detachChild(IEntity pEntity);
	void detachChildren();
	boolean detachSelf();
	int getChildCount();
	IEntity getChildByIndex(int pIndex);
	void onAttached();
	void onDetached();
	void onUpdate(float pSecondsElapsed);
	void registerEntityModifier(IEntityModifier pModifier);
	boolean unregisterEntityModifier(IEntityModifier pModifier);
	void setRotation(float pRotation);
	float getScaleX();
	float getScaleY();
	void setScale(float pScale);
}
