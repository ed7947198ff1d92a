/*
 * Flavour choice in the selection scene, which reaches the activity through the scene's mycxt for
 * buffers, the click sound and store launches. Flavours 4 and up start locked unless Prefs marks
 * them bought, shown by a lock child placed 20 units down. A release on an unlocked flavour adds
 * it to the scene and stores its number in Settings.fl_number; on a locked one it opens the store.
 */
package com.melvomex.maker.popcorn;

import android.content.Intent;

import com.melvomex.maker.store.StoreActivity;

import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.TextureRegion;

public class Flavours extends Sprite{

	int number;
	Sprite myLock;
	SelectionScene mcxt;
	MixingScene obj;


	public Flavours(float pX, float pY, TextureRegion pTextureRegion,
			SelectionScene contxt, int num) {
		super(pX, pY, pTextureRegion, contxt.mycxt.getVertexBufferObjectManager());

		number=num;
		mcxt=contxt;


		if (number>=4 && !(Prefs.getFlavours(number))){

			myLock = new Sprite(0, 20, 
					mcxt.get_Sprite_region(89,100,"decoration/lock.png"),
					contxt.mycxt.getVertexBufferObjectManager());
			myLock.setSize(40, 40);
			attachChild(myLock);
		}

	}
	/**
	 * Unlocking depends only on the unlock-all flag; detaching all children drops the lock, the
	 * only child.
	 */
	public void removeLock(){

		if (Prefs.getUnlockAllFlavours()){
			detachChildren();
			myLock=null;
		}

	}

	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
			float pTouchAreaLocalX, float pTouchAreaLocalY) {
		// Returns true for every action but reacts only on release, playing the click first when
		// sounds are enabled.
		if(pSceneTouchEvent.getAction()==TouchEvent.ACTION_UP){

			if(Settings.SoundsEnable){
				mcxt.mycxt. clicksound.play();
			}
			
			// Flavours bought in the store since this one was built are unlocked now.
			removeLock();
			if (myLock==null){
				mcxt.addFlavours(number);
				Settings.fl_number=number;

			}else{
				Intent i=new Intent(mcxt.mycxt, StoreActivity.class);
				mcxt.mycxt.startActivity(i);
			}
		}
		return true;
	}


	@Override
	public void onAttached() {
		mcxt.registerTouchArea(this);
		super.onAttached();
	}

	@Override
	public void onDetached() {
		mcxt.unregisterTouchArea(this);
		super.onDetached();
	}

}
