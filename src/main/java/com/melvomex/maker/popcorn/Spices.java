/*
 * A tappable spice item in the decoration scene. Items numbered 4 or more get a 40x40 lock overlay
 * unless Prefs reports them unlocked. Releasing a tap either adds the spice through
 * DecorationActivity or, while the item is locked, opens the store. The item registers and
 * unregisters its own touch area as it is attached to or detached from the scene.
 */
package com.melvomex.maker.popcorn;

import android.content.Intent;

import com.melvomex.maker.store.StoreActivity;

import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.TextureRegion;

public class Spices extends Sprite {
	DecorationActivity mcxt; 
	int number;
	Sprite myLock;
	/**
	 * Numbers below 4 are never locked, and Prefs isn't checked for them.
	 */
	Spices(float pX, float pY, TextureRegion pTextureRegion,DecorationActivity contxt, int num) {
		super(pX, pY, pTextureRegion,contxt.getVertexBufferObjectManager());
		mcxt=contxt;
		number =  num;
		if(number>=4)
		{
			if (!Prefs.getSpices(number)) {
				myLock = new Sprite(0, 0, mcxt.get_Sprite(89, 100,
						"decoration/lock.png"), mcxt
						.getVertexBufferObjectManager());
				myLock.setSize(40, 40);
				attachChild(myLock);
			}
		}

	}
	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
			float pTouchAreaLocalX, float pTouchAreaLocalY) {

		if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) {



			// A category bought in the store since this item was built unlocks it now.
			if (myLock!=null && Prefs.getSpices(number)){
				// detachChildren removes every child, and here the lock is the only one.
				detachChildren();
				myLock=null;
			}
			if (myLock == null) {
				mcxt.addSpices(number);
			}else{
				// Locked spices open the store
				Intent i = new Intent(mcxt, StoreActivity.class);
				mcxt.startActivity(i);
			}
			


		}


		return true;
	}
	

	@Override
	public void onAttached() {
		// Tying registration to attach and detach means the item takes touches only while it is
		// part of a scene.
		mcxt.descene.registerTouchArea(this);
		
		super.onAttached();
	}
	@Override
	public void onDetached() {
		mcxt.descene.unregisterTouchArea(this);
		
		super.onDetached();
	}
	
	

}
