/*
 * Runs a drag-and-drop mixing step. The oil, flavour and salt bottles must be dragged onto the
 * bowl in that order, and each one plays a short mixing animation. Only one bottle has a
 * registered touch area at a time. Each animation's finish callback puts the used bottle back,
 * moves the shared pulsing scale modifier to the next item and registers that item's touch area.
 * After salt, a next button appears and leads to the making scene. Positions are written for a
 * 540x960 layout, and getX/getY map them to the activity's camera size.
 */
package com.melvomex.maker.popcorn;

import org.andengine.entity.modifier.LoopEntityModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;

import android.view.MotionEvent;

public class MixingScene  extends Scene {
	
	Sprite bg,salt,oil,bowl,machine,flavour;
	PreparationActivity mycxt;
	/**
	 * Scratch values written by getX and getY on every call; they hold percentages, not final
	 * coordinates.
	 */
	float x,y;
	/**
	 * Kept as a field, not made by get_Sprite_region, so onAttached can clear it and refill it
	 * with the image for the current flavour.
	 */
	BitmapTextureAtlas flavouratlas;
	Sprite btn1,btn2,mirror1,mirror2,mirror3;
	AnimatedSprite saltmixing;
	AnimatedSprite oilmixing;
	
	BitmapTextureAtlas flavourmixingatlas;
	AnimatedSprite flavourmixing;
	Sprite nextbutton;
	/**
	 * The looping pulse on whichever item is to be used next. Each finish callback unregisters it
	 * from the old item before it is replaced or moved.
	 */
	LoopEntityModifier myScalemodifier;
	public MixingScene(PreparationActivity cxt)
	{
		
		// Must run before loadResources, because every asset path below is relative to the gfx/
		// folder.
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
		mycxt=cxt;
		// With binding on, move and up events keep going to the sprite the finger went down on,
		// even if the finger slides off it during a fast drag.
		setTouchAreaBindingOnActionDownEnabled(true);
		setTouchAreaBindingOnActionMoveEnabled(true);
		loadResources();
	}
	
	public void loadResources()
	{
		bg=new Sprite(0, 0, get_Sprite_region(540, 960, "mixing/bg.png"), mycxt.getVertexBufferObjectManager());
		
		// Salt is the third bottle. It gets no touch area here; the flavour finish callback
		// registers it.
		salt=new Sprite(80, 820, get_Sprite_region(67, 104, "mixing/salt/salt-01.png"), mycxt.getVertexBufferObjectManager()) {
			public boolean onAreaTouched(
					TouchEvent pSceneTouchEvent,float pTouchAreaLocalX,
					float pTouchAreaLocalY) {
				
				pSceneTouchEvent.getAction();
				// While dragging, the sprite is centred under the finger, but only until it
				// overlaps the bowl, so it stays where it first touched the bowl.
				if(pSceneTouchEvent.getAction()==MotionEvent.ACTION_MOVE) {
					if(!collidesWith(bowl)) {
						this.setPosition(
								pSceneTouchEvent.getX() - this.getWidthScaled() / 2,
								pSceneTouchEvent.getY() - this.getHeightScaled() / 2);
					}
				}
				// On release the bottle snaps back to its home position, scaled to the camera, so
				// a drop outside the bowl does nothing.
				if(pSceneTouchEvent.getAction()==MotionEvent.ACTION_UP) {
					this.setPosition(MixingScene.this.getX(80),MixingScene.this.getY(820));
				}
				return true;
			};
			
			// Overlap is checked every frame rather than on touch, so contact with the bowl starts
			// mixing even mid-drag. Its own touch area is dropped so it can no longer be grabbed.
			public void onManagedUpdate(float pSecondsElapsed) {
				super.onManagedUpdate(pSecondsElapsed);
				if(collidesWith(bowl))
				{
					unregisterTouchArea(salt);
					salt.setVisible(false);
					saltmixing.setVisible(true);
					// Plays the 2-frame salt sheet once at 420 ms per frame, about 0.84 s.
					saltmixing.animate(420, false,new AnimatedSprite.IAnimationListener() {
						
						@Override
						public void onAnimationStarted(AnimatedSprite pAnimatedSprite,
								int pInitialLoopCount) {
							
						}
						
						@Override
						public void onAnimationLoopFinished(AnimatedSprite pAnimatedSprite,
								int pRemainingLoopCount, int pInitialLoopCount) {
							
						}
						
						@Override
						public void onAnimationFrameChanged(
								AnimatedSprite pAnimatedSprite, int pOldFrameIndex,
								int pNewFrameIndex) {
							
						}
						
						@Override
						public void onAnimationFinished(AnimatedSprite pAnimatedSprite) {
							salt.setPosition(MixingScene.this.getX(80),MixingScene.this.getY(820));
							salt.setVisible(true);
							saltmixing.setVisible(false);
							// The pulse taken off the salt is the same object registered on the
							// next button below, so the button reuses it.
							salt.unregisterEntityModifier(myScalemodifier);
							nextbutton.setVisible(true);
							nextbutton.registerEntityModifier(myScalemodifier);
							registerTouchArea(nextbutton);
						}
					});
					
				}
			};
		};
		

		// Oil comes first: attachChild registers only its touch area and starts its pulse.
		oil=new Sprite(250, 800, get_Sprite_region(71, 139, "mixing/oil/oil-01.png"), mycxt.getVertexBufferObjectManager()) {
	
			public boolean onAreaTouched(
					TouchEvent pSceneTouchEvent,float pTouchAreaLocalX,
					float pTouchAreaLocalY) {
				
				pSceneTouchEvent.getAction();
				if(pSceneTouchEvent.getAction()==MotionEvent.ACTION_MOVE) {
					if(!collidesWith(bowl)) {
						this.setPosition(
								pSceneTouchEvent.getX() - this.getWidthScaled() / 2,
								pSceneTouchEvent.getY() - this.getHeightScaled() / 2);
					}
				}
				if(pSceneTouchEvent.getAction()==MotionEvent.ACTION_UP) {
					this.setPosition(MixingScene.this.getX(250),MixingScene.this.getY(800));
				}
				return true;
			};
			
			public void onManagedUpdate(float pSecondsElapsed) {
				super.onManagedUpdate(pSecondsElapsed);
				if(collidesWith(bowl))
				{
					
					unregisterTouchArea(oil);
					oil.setVisible(false);
					oilmixing.setVisible(true);
					// Three frames at 420 ms each, about 1.26 s, with no looping.
					oilmixing.animate(420, false,new AnimatedSprite.IAnimationListener() {
						
						@Override
						public void onAnimationStarted(AnimatedSprite pAnimatedSprite,
								int pInitialLoopCount) {
							
						}
						
						@Override
						public void onAnimationLoopFinished(AnimatedSprite pAnimatedSprite,
								int pRemainingLoopCount, int pInitialLoopCount) {
							
						}
						
						@Override
						public void onAnimationFrameChanged(
								AnimatedSprite pAnimatedSprite, int pOldFrameIndex,
								int pNewFrameIndex) {
							
						}
						
						@Override
						public void onAnimationFinished(AnimatedSprite pAnimatedSprite) {
							oil.setPosition(MixingScene.this.getX(250),MixingScene.this.getY(800));
							oil.setVisible(true);
							oilmixing.setVisible(false);
							oil.unregisterEntityModifier(myScalemodifier);
							// Hands the turn to the flavour bottle by making it touchable.
							registerTouchArea(flavour);
							// The new pulse is stored in the shared field so the flavour finish
							// callback can remove this exact modifier.
							flavour.registerEntityModifier(myScalemodifier=new LoopEntityModifier( new SequenceEntityModifier(new ScaleModifier(0.8f, 0.8f,1.0f),new ScaleModifier( 0.8f, 1.0f,0.8f))));
							
						}
					});
					
				}
			};
	
		};
		
		// Sized 98x131 to hold exactly one flavour bottle image at 0,0.
		flavouratlas=new BitmapTextureAtlas(mycxt.getTextureManager(),98,131);
	flavour=new Sprite(400, 805, get_Sprite_atlas("mixing/flavour/1-01.png",flavouratlas), mycxt.getVertexBufferObjectManager()) {
		
		public boolean onAreaTouched(
				TouchEvent pSceneTouchEvent,float pTouchAreaLocalX,
				float pTouchAreaLocalY) {
			
			pSceneTouchEvent.getAction();
			if(pSceneTouchEvent.getAction()==MotionEvent.ACTION_MOVE) {
				if(!collidesWith(bowl)) {
					this.setPosition(
							pSceneTouchEvent.getX() - this.getWidthScaled() / 2,
							pSceneTouchEvent.getY() - this.getHeightScaled() / 2);
				}
			}
			if(pSceneTouchEvent.getAction()==MotionEvent.ACTION_UP) {
				this.setPosition(MixingScene.this.getX(400),MixingScene.this.getY(800));
			}
			return true;
		};
		
		public void onManagedUpdate(float pSecondsElapsed) {
			super.onManagedUpdate(pSecondsElapsed);
			if(collidesWith(bowl))
			{
				
				unregisterTouchArea(flavour);
				flavour.setVisible(false);
				flavourmixing.setVisible(true);
				// Plays the 4 tiles of the flavour sheet, about 1.68 s at 420 ms per frame.
				flavourmixing.animate(420, false,new AnimatedSprite.IAnimationListener() {
					
					@Override
					public void onAnimationStarted(AnimatedSprite pAnimatedSprite,
							int pInitialLoopCount) {
						
					}
					
					@Override
					public void onAnimationLoopFinished(AnimatedSprite pAnimatedSprite,
							int pRemainingLoopCount, int pInitialLoopCount) {
						
					}
					
					@Override
					public void onAnimationFrameChanged(
							AnimatedSprite pAnimatedSprite, int pOldFrameIndex,
							int pNewFrameIndex) {
						
					}
					
					@Override
					public void onAnimationFinished(AnimatedSprite pAnimatedSprite) {
						flavour.setPosition(MixingScene.this.getX(400),MixingScene.this.getY(800));
						flavour.setVisible(true);
						flavour.unregisterEntityModifier(myScalemodifier);
						flavourmixing.setVisible(false);
						registerTouchArea(salt);
						// Hands the turn to salt, again storing the new pulse so the salt callback
						// can remove it.
						salt.registerEntityModifier(myScalemodifier=new LoopEntityModifier( new SequenceEntityModifier(new ScaleModifier(0.8f, 0.8f,1.0f),new ScaleModifier( 0.8f, 1.0f,0.8f))));
						
					}
				});
				
			}
		};
		
	};
	
	machine=new Sprite(40, 180, get_Sprite_region(246, 298, "mixing/machine.png"), mycxt.getVertexBufferObjectManager());
	// Stretches the 246x298 texture to 450x500.
	machine.setSize(450, 500);
	
	bowl=new Sprite(160, 275, get_Sprite_region(146, 135, "mixing/bowl.png"), mycxt.getVertexBufferObjectManager());
	// The bowl is stretched to 200x250. This enlarged size is the hit box for every collidesWith
	// check above.
	bowl.setSize(200, 250);
	
	// The 579-wide sheet is split into 3 columns, so each frame is 193x167. The salt sheet below
	// gives 2 frames of 210x175.
	oilmixing=new AnimatedSprite(230, 255, get_Animated_sprite(579, 167, 3, 1, "mixing/oil/1.png"), mycxt.getVertexBufferObjectManager());
	oilmixing.setVisible(false);
	saltmixing=new AnimatedSprite(190, 260, get_Animated_sprite(420, 175, 2, 1, "mixing/salt/1.png"), mycxt.getVertexBufferObjectManager());
	saltmixing.setVisible(false);
	
	
	// Sized for a 4x1 strip, so each flavour frame is 210x232.
	flavourmixingatlas=new BitmapTextureAtlas(mycxt.getTextureManager(),840,232);
	// The image depends on Settings.fl_number at construction time. onAttached later swaps it for
	// the current value.
	flavourmixing=new AnimatedSprite(200, 180, get_Animated_sprite_atlas("mixing/flavour/"+ Settings.fl_number +".png",flavourmixingatlas), mycxt.getVertexBufferObjectManager());
	flavourmixing.setVisible(false);
	
	// Hidden and with no touch area until the salt animation finishes.
	nextbutton=new Sprite(420, 500,get_Sprite_region(98, 101, "buttons/nextbtn.png"), mycxt.getVertexBufferObjectManager()) {
		
		public boolean onAreaTouched(
				TouchEvent pSceneTouchEvent,float pTouchAreaLocalX,
				float pTouchAreaLocalY) {
			// Acts only on release. It plays the click sound if sounds are enabled, calls
			// attachedscene on the activity's making scene, then posts MakingSceneId to the
			// activity's handler.
			if(pSceneTouchEvent.getAction()==MotionEvent.ACTION_UP) {
				if (Settings.SoundsEnable)
					mycxt.clicksound.play();
				mycxt.makingScene.attachedscene();
				mycxt.myHandler.sendEmptyMessage(PreparationActivity.MakingSceneId);
				
			}
			return true;
		};
	};
	
	nextbutton.setVisible(false);
	
	attachChild();
	
	}
	
	public void attachChild()
	{
		// Attach order sets the drawing order: the background is at the bottom, and the mixing
		// animations and next button sit above the bowl and bottles.
		attachChild(bg);
		attachChild(machine);
		attachChild(bowl);
		attachChild(salt);
		attachChild(oil);
		// Only oil is touchable at first; the rest are unlocked one by one by the finish
		// callbacks.
		registerTouchArea(oil);
		attachChild(flavour);
		attachChild(saltmixing);
		attachChild(oilmixing);
		attachChild(flavourmixing);
		attachChild(nextbutton);
		// Each cycle grows from 0.8 to 1.0 in 0.8 s and shrinks back in 0.8 s, looping forever.
		// This marks which item to use next.
		oil.registerEntityModifier(myScalemodifier=new LoopEntityModifier( new SequenceEntityModifier(new ScaleModifier(0.8f, 0.8f,1.0f),new ScaleModifier( 0.8f, 1.0f,0.8f))));
	}
	
	@Override
	public void onAttached() {

		// reload the textures for the currently selected flavour
		flavouratlas.clearTextureAtlasSources();
		// Sprites keep their texture regions, which point at 0,0 of this atlas, so putting a new
		// bitmap there changes what the existing flavour sprite draws.
		BitmapTextureAtlasTextureRegionFactory.createFromAsset(flavouratlas,
				mycxt, "mixing/flavour/1-0" +Settings.fl_number+".png" , 0, 0);
		
		 flavourmixingatlas.clearTextureAtlasSources();
		 
		  // Refilled with the same 4x1 tiling used when flavourmixing was built, so its frame
		  // layout still matches.
		  BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(flavourmixingatlas,
		  mycxt, "mixing/flavour/" + Settings.fl_number+".png" , 0, 0,4,1);
		 
		 
		
		super.onAttached();
	}
	
	/**
	 * Each call makes its own atlas sized exactly to the image, loads it, and returns a region
	 * covering the image placed at 0,0. The width and height must be at least the image's size.
	 */
	public TextureRegion get_Sprite_region(int width,int height,String name)
	{
		BitmapTextureAtlas btexatl=new BitmapTextureAtlas(mycxt.getTextureManager(), width, height,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		btexatl.load();
		return BitmapTextureAtlasTextureRegionFactory.createFromAsset(btexatl, mycxt, name, 0, 0);
	}
	
	/**
	 * Same as get_Sprite_region, but splits the image into col x row equal frames. For example,
	 * 420 wide with 2 columns gives 210-wide frames.
	 */
	public TiledTextureRegion get_Animated_sprite(int width,int height,int col,int row,String name)
	{
		BitmapTextureAtlas btexatl=new BitmapTextureAtlas(mycxt.getTextureManager(), width, height,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		btexatl.load();
		return BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(btexatl, mycxt, name, 0, 0,col,row);
	}
	
	/**
	 * Uses a caller-owned atlas so it can be refilled later. Four columns and one row are fixed
	 * here.
	 */
	public TiledTextureRegion get_Animated_sprite_atlas(String asset_name, BitmapTextureAtlas atlas) {
		atlas.load();
		return BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(atlas, mycxt, asset_name, 0, 0,4,1);
	}
	
	/**
	 * Loads the given atlas and places the image at 0,0. onAttached refills this atlas with the
	 * image for the current flavour.
	 */
	public TextureRegion get_Sprite_atlas(String asset_name, BitmapTextureAtlas atlas) {
		atlas.load();
		return BitmapTextureAtlasTextureRegionFactory.createFromAsset(atlas, mycxt, asset_name, 0, 0);
	}
	
	// scales an x coordinate from the 540-wide layout to the camera width
	public float getX(float value) {
		// For example, with a camera width of 720, getX(270) gives 270/540·100 = 50, then
		// 50/100·720 = 360.
		x = (value / 540) * 100;
		return (x / 100) * mycxt.cameraWidth;
	}

	// scales a y coordinate from the 960-high layout to the camera height
	public float getY(float value) {
		// For example, with a camera height of 1280, getY(820) gives about 85.4%, which is about
		// 1093.3.
		y = (value / 960) * 100;
		return (y / 100) * mycxt.cameraHeight;
	}
	
	

}
