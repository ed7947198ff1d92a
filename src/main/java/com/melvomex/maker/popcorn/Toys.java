/*
 * Shows one toy choice as a touchable sprite on the decoration screen. Toys from number 4 upward
 * are covered by a 40 by 40 lock until Prefs.getToys says they are owned. On release an unlocked
 * toy is passed to DecorationActivity.addToys, and a locked one starts StoreActivity instead.
 * Touch registration on mcxt.descene follows attach and detach.
 */
package com.melvomex.maker.popcorn;

import android.content.Intent;

import com.melvomex.maker.store.StoreActivity;

import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.TextureRegion;

public class Toys extends Sprite {
	
	DecorationActivity mcxt;
	int number;
	Sprite myLock;
	
	Toys(float pX, float pY,
			TextureRegion pTextureRegion, DecorationActivity contxt, int num) {
		super(pX, pY, pTextureRegion, contxt.getVertexBufferObjectManager());	
		mcxt = contxt;
		number = num;
		// The first four toys, 0 to 3, are always available.
		if(number >= 4) {
			if(!Prefs.getToys(number)) {
				myLock = new Sprite(0, 0, mcxt.get_Sprite(89, 100, "decoration/lock.png"), 
						mcxt.getVertexBufferObjectManager());
				myLock.setSize(40, 40);
				this.attachChild(myLock);
			}
		}

	}
	
	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX,
			float pTouchAreaLocalY) {
		
		if(pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) {
			// A category bought in the store since this item was built unlocks it now.
			if (myLock!=null && Prefs.getToys(number)){
				// Detaches all children, which here means the lock sprite, and nulls the field so
				// the item counts as unlocked.
				detachChildren();
				myLock=null;
			}
			if(myLock == null) {
				mcxt.addToys(number);
			} else {
				Intent i = new Intent(mcxt, StoreActivity.class);
				mcxt.startActivity(i);
			}
			
			
		}
		// Consumes every touch event, not only ACTION_UP.
		return true;
	}
	
	@Override
	public void onAttached() {
		mcxt.descene.registerTouchArea(this);
		super.onAttached();
	}
	
	@Override
	public void onDetached() {
		mcxt.descene.unregisterTouchArea(this);
		super.onDetached();
	}

}
