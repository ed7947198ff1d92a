/*
 * Shows a modal AndEngine child scene made of a full-camera dimming sprite and a dialog layer,
 * which holds a background layer and a buttons layer. Callers construct it, call setMyBackground,
 * add up to three buttons, and then call showDialog. showDialog lays the buttons out and makes
 * this scene the child of the engine's current scene; dismissDialog clears it again. Each image
 * goes into its own texture atlas, kept in myTextures, which myTexturesLoaded polls. Buttons react
 * only while the dialog layer has a parent: they show tile 1 on press, and on release they show
 * tile 0 and call their listener.
 */
package com.melvomex.maker.popcorn;

import android.util.Log;

import java.util.ArrayList;

import org.andengine.engine.Engine;
import org.andengine.entity.Entity;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.ui.activity.BaseGameActivity;

public class MyDialogs  extends Scene{
	Engine myCxtEngine ; 
	BaseGameActivity myCxt ; 
	AnimatedSprite positiveButton,negativeButton,neutralButton;
	Sprite background ; 
	Sprite transparentBg ;
	Entity dialogEntity ; 
	Entity bgEntity ; 
	Entity buttonsEntity ; 
	
	int myTexturesCount ; 
	ArrayList<BitmapTextureAtlas> myTextures ; 
	MyDialogs (BaseGameActivity cxt ,Engine engin,boolean autoPositioning){
		// The factory's asset base path is static, so asset names such as "dialogs/transbg.png"
		// resolve under gfx/, and later loads elsewhere do too.
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
		myCxt = cxt ;
		myCxtEngine = engin ;	
			// The preference is written only when it differs from the stored value (default true),
			// and setButtonsPosition reads it back during layout.
			if(Prefs.myPref.getBoolean("autoPositioning", true) != autoPositioning){
			Prefs.myprefEdit.putBoolean("autoPositioning", autoPositioning).commit();
		}

		// The list must exist before the first get_Sprite call, because each loader adds its atlas
		// to it.
		myTextures = new ArrayList<BitmapTextureAtlas>();
		// The image fits a 540x960 atlas and is stretched to the camera size to dim the whole
		// screen.
		transparentBg = new Sprite(0, 0,get_Sprite(540, 960, "dialogs/transbg.png"), myCxt.getVertexBufferObjectManager());
			transparentBg.setSize(Settings.cameraWidth,Settings.cameraHeight);
		attachChild(transparentBg);
		
		bgEntity = new Entity();
		buttonsEntity = new Entity();
		dialogEntity = new Entity();
		// The background layer is attached first so the buttons draw over it, and moving
		// dialogEntity moves both layers together.
		dialogEntity.attachChild(bgEntity);
		dialogEntity.attachChild(buttonsEntity);

		attachChild(dialogEntity);
		// With the scene background off, the parent scene stays visible behind the dimming sprite.
		setBackgroundEnabled(false);
		// Binding keeps move and up events routed to the button that got the down event, even
		// after the finger slides off it.
		this.setTouchAreaBindingOnActionDownEnabled(true);
		this.setTouchAreaBindingOnActionMoveEnabled(true);
	}
	
	
	/**
	 * Called when a button receives its release.
	 */
	interface  OnMyDialogClickListener  {
		public void onMyClick();
	}
	
	/**
	 * The atlas size must hold the whole asset, and the shown size is applied with setSize.
	 * showDialog needs this method to have run first, because layout reads background.
	 */
	public void setMyBackground(int widthOfAtlas ,int heightOfAtlas,String assetName,float widthToShow , float heightToShow){
		background = new Sprite(0, 0, get_Sprite(widthOfAtlas, heightOfAtlas, assetName), myCxt.getVertexBufferObjectManager());
			background.setSize(getX(widthToShow), getY(heightToShow));
		bgEntity.attachChild(background);
	}
	
	/**
	 * The atlas must hold at least two tiles, since a press shows index 1. Buttons are laid out
	 * left to right in the order their setters were called, not by kind.
	 */
	public void setMyPositveButton(int widthOfAtlas ,int heightOfAtlas, int cols,int rows,String assetName,float widthToShow , float heightToShow,final OnMyDialogClickListener listener){
		positiveButton = new AnimatedSprite(0, 0, get_Animated_Sprite(widthOfAtlas, heightOfAtlas, assetName, cols, rows), myCxt.getVertexBufferObjectManager()) {
				
				@Override
				public void onAttached() {
					// This resolves to the enclosing scene's registerTouchArea, so the button
					// becomes touchable once it is attached to buttonsEntity.
					registerTouchArea(positiveButton);
				}
				
				@Override
				public void onDetached() {
					unregisterTouchArea(positiveButton);
				}
				
				@Override
				public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
						float pTouchAreaLocalX, float pTouchAreaLocalY) {
					if(dialogEntity.hasParent()){
						if(pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN){
							setCurrentTileIndex(1);
						}else if(pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP){
							setCurrentTileIndex(0);
							// The tile is reset before the listener runs, so a listener that
							// dismisses the dialog leaves the button unpressed.
							listener.onMyClick();
						}
					}
					// Returning true consumes every event on the button, moves included.
					return true;
				}
				
			};
			positiveButton.setSize(getX(widthToShow), getY(heightToShow));
			buttonsEntity.attachChild(positiveButton);
	}
	
	public void setMyNegativeButton(int widthOfAtlas, int heightOfAtlas,int cols,int rows,String assetName,float widthToShow,float heightToShow,final OnMyDialogClickListener listener ){
		negativeButton = new AnimatedSprite(0, 0,get_Animated_Sprite(widthOfAtlas, heightOfAtlas, assetName, cols, rows) , myCxt.getVertexBufferObjectManager()) {
				
				@Override
				public void onAttached() {
					registerTouchArea(negativeButton);
				}
				
				@Override
				public void onDetached() {
					unregisterTouchArea(negativeButton);
				}
				
				@Override
				public boolean onAreaTouched(TouchEvent pSceneTouchEvent,float pTouchAreaLocalX, float pTouchAreaLocalY) {
					
					if(dialogEntity.hasParent()){
						if(pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN){
							setCurrentTileIndex(1);
						}else if(pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP){
							setCurrentTileIndex(0);
							listener.onMyClick();
						}
					}
					return true;
				}
				
			};
			negativeButton.setSize(getX(widthToShow), getY(heightToShow));
			buttonsEntity.attachChild(negativeButton);
	}
	
	public void setMyNeutralButton(int widthOfAtlas, int heightOfAtlas,int cols,int rows,String assetName,float widthToShow,float heightToShow,final OnMyDialogClickListener listener ){
		neutralButton = new AnimatedSprite(0, 0, get_Animated_Sprite(widthOfAtlas, heightOfAtlas, assetName, cols, rows),  myCxt.getVertexBufferObjectManager()) {
				
				@Override
				public void onAttached() {
					registerTouchArea(neutralButton);
				}
				
				@Override
				public void onDetached() {
					unregisterTouchArea(neutralButton);
				}
				
				@Override
				public boolean onAreaTouched(TouchEvent pSceneTouchEvent,float pTouchAreaLocalX, float pTouchAreaLocalY) {
					
					if(dialogEntity.hasParent()){
						if(pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN){
							setCurrentTileIndex(1);
						}else if(pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP){
							// Unlike the other two buttons, the listener runs here before the tile
							// resets.
							listener.onMyClick();
							setCurrentTileIndex(0);
						}
					}
					return true;
				}
				
			};
			neutralButton.setSize(getX(widthToShow), getY(heightToShow));
			buttonsEntity.attachChild(neutralButton);
	}
	
	/**
	 * This is relative to this scene; the background and button layers are positioned inside
	 * dialogEntity.
	 */
	public void setDialogLayerPosition(float positonX,float positionY){
		dialogEntity.setPosition(positonX,positionY);
	}
	public void setBackgroundLayerPosition(float positonX,float positionY){
		bgEntity.setPosition(positonX, positionY);
	}
	
	public void setButtonsLayerPosition(float positonX,float positionY){
		buttonsEntity.setPosition(positonX, positionY);
	}
	
	/**
	 * Layout runs on each show, so buttons added after construction are still placed. The modal
	 * flags stop the parent scene from updating and taking touches while it keeps drawing.
	 */
	public void showDialog(){
		setButtonsPosition();
		myCxtEngine.getScene().setChildScene(this,false,true,true);
	}
	public void dismissDialog(){
		// This clears whatever child scene the current scene holds, not only this dialog.
		myCxtEngine.getScene().clearChildScene();
	}
	
	//Utility funcitons 
	public TextureRegion get_Sprite(int width,int height,String assetName) {
		// Each image gets a separate atlas with its region at 0,0, so width and height must cover
		// the asset.
		BitmapTextureAtlas tempAtlas = new BitmapTextureAtlas(myCxt.getTextureManager(), width, height, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		myTextures.add(tempAtlas);
		myCxtEngine.getTextureManager().loadTexture(tempAtlas);
		return BitmapTextureAtlasTextureRegionFactory.createFromAsset(tempAtlas, myCxt, assetName, 0, 0);
	}
	public TiledTextureRegion get_Animated_Sprite(int width,int height,String assetName,int cols,int rows) {
		BitmapTextureAtlas tempAtlas = new BitmapTextureAtlas(myCxt.getTextureManager(), width, height, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		myTextures.add(tempAtlas);
		myCxtEngine.getTextureManager().loadTexture(tempAtlas);
		return BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(tempAtlas, myCxt, assetName, 0, 0,cols , rows);
	}
	

	/**
	 * These are identity mappings, so sizes pass through in camera units.
	 */
	public	float getX(float value){
		return value ;
	}
	public float getY(float value){
		return value ;
	}
	
	/**
	 * Centers the background on the camera (when auto positioning is on)
	 * and lays the buttons out in a row below it.
	 */
	public  void setButtonsPosition(){
	
		// This overwrites the shared Settings camera size on every layout.
		Settings.cameraHeight = 960f ; 
		Settings.cameraWidth  = 540f ; 
		
		if(Prefs.myPref.getBoolean("autoPositioning", true)){
			// Example: a 480x600 background on a 540x960 camera gives bgPointX 30 and bgPointY
			// 180.
			float bgPointX = ((Settings.cameraWidth -background.getWidthScaled())/2);
			float bgPointY = ((Settings.cameraHeight-background.getHeightScaled())/2);

			Log.i("Jordan","bg height "+background.getHeightScaled()+" camera Height "+Settings.cameraHeight+" bgPoint Y "+bgPointY);
			setBackgroundLayerPosition(bgPointX, bgPointY);
			// The button row sits at 82% of the background height, so 180 + 600*0.82 = 672 in the
			// example. With auto positioning off, whatever layer positions the caller set are
			// kept.
			setButtonsLayerPosition(bgEntity.getX(), bgEntity.getY()+background.getHeightScaled()*0.82f);		
			
		}		
		
		// Buttons are placed inside buttonsEntity and centred against the background width. With
		// zero or more than three buttons, no button is moved.
		float sumOfWidthOfChild = 0 ; 
		float pX = 0f ;
		float pY = 1f ; 
		
		// A single button 200 wide on a 480 background gets pX (480-200)/2 = 140 and y 51.
		if(buttonsEntity.getChildCount() == 1){
			sumOfWidthOfChild = ((AnimatedSprite)buttonsEntity.getChildByIndex(0)).getWidthScaled() ; 
			pX = (background.getWidthScaled()-sumOfWidthOfChild)/2;
			buttonsEntity.getChildByIndex(0).setPosition(pX, pY+50);
		}else if(buttonsEntity.getChildCount() == 2){
			sumOfWidthOfChild+= ((AnimatedSprite)buttonsEntity.getChildByIndex(0)).getWidthScaled() ; 
			sumOfWidthOfChild+= background.getWidthScaled()*0.02f;
			sumOfWidthOfChild+= ((AnimatedSprite)buttonsEntity.getChildByIndex(1)).getWidthScaled() ; 
			pX = (background.getWidthScaled()-sumOfWidthOfChild)/2;
			buttonsEntity.getChildByIndex(0).setPosition(pX, pY);
			pX+= ((AnimatedSprite)buttonsEntity.getChildByIndex(0)).getWidthScaled()+background.getWidthScaled()*0.02f;
			buttonsEntity.getChildByIndex(1).setPosition(pX, pY);
		}else if (buttonsEntity.getChildCount() == 3){
			sumOfWidthOfChild+= ((AnimatedSprite)buttonsEntity.getChildByIndex(0)).getWidthScaled() ; 
			sumOfWidthOfChild+= background.getWidthScaled()*0.01f;
			sumOfWidthOfChild+= ((AnimatedSprite)buttonsEntity.getChildByIndex(1)).getWidthScaled() ; 
			sumOfWidthOfChild+= background.getWidthScaled()*0.01f;
			sumOfWidthOfChild+= ((AnimatedSprite)buttonsEntity.getChildByIndex(2)).getWidthScaled() ; 
			
			pX = (background.getWidthScaled()-sumOfWidthOfChild)/2;
			buttonsEntity.getChildByIndex(0).setPosition(pX, pY);
			
			pX+= ((AnimatedSprite)buttonsEntity.getChildByIndex(0)).getWidthScaled()+background.getWidthScaled()*0.01f;
			buttonsEntity.getChildByIndex(1).setPosition(pX, pY);
			
			pX+= ((AnimatedSprite)buttonsEntity.getChildByIndex(1)).getWidthScaled()+background.getWidthScaled()*0.01f;
			buttonsEntity.getChildByIndex(2).setPosition(pX, pY);
		}
	}
	
	
	  public boolean myTexturesLoaded(){
	    	// Stops at the first atlas not yet on the GPU, returning false and resetting the
	    	// count. Each call counts from zero.
	    	myTexturesCount = 0 ;
	    	for(int i = 0 ; i<myTextures.size(); i++){
	    		if(!myTextures.get(i).isLoadedToHardware()){
	    			myTexturesCount = 0 ; 
	    			return false ; 
	    		}else {
	    			myTexturesCount ++ ; 
	    		}
	    	}
	    	// This is reached only when every atlas is loaded, so the result is true, and it is
	    	// also true when there are no atlases.
	    	return (myTexturesCount ==  myTextures.size());
	    }
}
