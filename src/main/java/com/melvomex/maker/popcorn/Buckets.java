/*
 * Bucket thumbnail in the decoration scene. While it is unlocked, a release adds bucket number
 * through the activity; while locked, it opens the store. A lock child sprite marks the locked
 * state, and the sprite is a touch area only while attached.
 */
package com.melvomex.maker.popcorn;

import android.content.Intent;

import com.melvomex.maker.store.StoreActivity;

import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.TextureRegion;

public class Buckets extends Sprite{
	int number;	
	DecorationActivity mcxt;
	Sprite myLock;
	Buckets(float pX, float pY, TextureRegion pTextureRegion,
			DecorationActivity contxt, int num) {
		super(pX, pY, pTextureRegion,contxt.getVertexBufferObjectManager());
		number=num;
		mcxt=contxt;

		// Buckets 0 to 4 are always free; bucket 7, for example, is locked until Prefs reports it
		// bought.
		if (number>=5 && !(Prefs.getBuckets(number))){
			myLock = new Sprite(0, 0, 
					mcxt.get_Sprite(89,100,"decoration/lock.png"),
					mcxt.getVertexBufferObjectManager());
			myLock.setSize(40, 40);
			attachChild(myLock);			
		}
	}

	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
			float pTouchAreaLocalX, float pTouchAreaLocalY) {
		// Acts on release only, yet every action is reported as handled.
		if(pSceneTouchEvent.getAction()==TouchEvent.ACTION_UP){

			// A category bought in the store since this item was built unlocks it now.
			if (myLock!=null && Prefs.getBuckets(number)){
				// The lock is the only child, so detaching all children removes just it.
				detachChildren();
				myLock=null;
			}
			if (myLock==null){
				mcxt.addBuckets(number);
			}else{
				Intent i=new Intent(mcxt, StoreActivity.class);
				mcxt.startActivity(i);
			}
		}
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
