/*
 * Add-on thumbnail in the decoration scene. On release it adds add-on number to the scene through
 * the activity, or opens the store while it is locked. The lock state is simply whether the lock
 * child sprite exists. The sprite registers itself as a touch area only while it is attached.
 */
package com.melvomex.maker.popcorn;

import android.content.Intent;

import com.melvomex.maker.store.StoreActivity;

import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.TextureRegion;

public class Adons extends Sprite{
	
	int number;
	Sprite myLock;
	DecorationActivity mcxt;
	Adons(float pX, float pY, TextureRegion pTextureRegion,
			DecorationActivity contxt, int num) {
		
		super(pX, pY, pTextureRegion, contxt.getVertexBufferObjectManager());
		mcxt=contxt;
		number=num;

		// Numbers 0 to 3 never get a lock; number 6 gets one unless Prefs marks it bought.
		if (number>=4 && !(Prefs.getAdons(number))){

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
		
		// Reacts only on release but returns true for every action, marking the touch as handled.
		if(pSceneTouchEvent.getAction()==TouchEvent.ACTION_UP){

			// A category bought in the store since this item was built unlocks it now.
			if (myLock!=null && Prefs.getAdons(number)){
				// Removes every child, and the lock is the only one attached.
				detachChildren();
				myLock=null;
			}
			if (myLock==null){
				mcxt.addAdons(number);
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
