/*
 * Builds and runs the popcorn-making screen: a background, bowl, machine, an on/off button, six
 * rotating flavour sprites, a popcorn animation and a next button. The constructor loads every
 * texture and attaches the sprites, with only the on/off button accepting touches. attachedscene()
 * must run when the scene is shown: it refills the flavour and popcorn atlases for
 * Settings.fl_number, centres and zooms the camera, and starts the button pulse. Releasing the
 * on/off button reveals the flavours, and 2 s later the popcorn animation plays once. When it ends
 * the camera zooms back out and the pulsing next button opens DecorationActivity.
 */
package com.melvomex.maker.popcorn;

import android.content.Intent;
import android.view.MotionEvent;

import org.andengine.entity.Entity;
import org.andengine.entity.modifier.LoopEntityModifier;
import org.andengine.entity.modifier.RotationModifier;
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

public class MakingScene extends Scene {
	Sprite bg, bowl, machine, nextbutton;
	Sprite flavour1, flavour2, flavour3, flavour4, flavour5, flavour6;
	AnimatedSprite popcornanimate, onoffbutton;
	PreparationActivity mycxt;
	/**
	 * Holds whichever pulse loop is running: first the on/off button's, then the next button's, so
	 * that the button's release handler can unregister it.
	 */
	LoopEntityModifier myScalemodifier;
	/**
	 * Kept as fields so attachedscene() can clear and refill them with another flavour's images
	 * without creating new sprites.
	 */
	BitmapTextureAtlas flavouratlas1, flavouratlas2, flavouratlas3, flavouratlas4, flavouratlas5, flavouratlas6, popcornanimateatlas;
	/**
	 * Never attached to the scene; it exists only as a fixed camera chase target.
	 */
	Entity centerPoint;

	public MakingScene(PreparationActivity cxt) {
		// Asset names below are relative to this base, so "making/bg.png" resolves to
		// gfx/making/bg.png; it must be set before loadResources() builds any region.
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
		mycxt = cxt;
		// Binding keeps a touch that began on a sprite routed to that sprite, so ACTION_UP still
		// reaches the button if the finger slides off it.
		setTouchAreaBindingOnActionDownEnabled(true);
		setTouchAreaBindingOnActionMoveEnabled(true);
		loadResources();

	}

	public void loadResources() {
		bg = new Sprite(0, 0, get_Sprite_region(540, 960, "making/bg.png"), mycxt.getVertexBufferObjectManager());

		centerPoint = new Entity();

		bowl = new Sprite(195, 390, get_Sprite_region(146, 135, "making/bowl.png"), mycxt.getVertexBufferObjectManager());
		machine = new Sprite(150, 350, get_Sprite_region(246, 298, "making/machine.png"), mycxt.getVertexBufferObjectManager());
		// The 80x40 image is cut into 2 columns by 1 row, giving two 40x40 tiles: tile 0 is shown
		// on press and tile 1 after release.
		onoffbutton = new AnimatedSprite(255, 590, get_Animated_sprite(80, 40, 2, 1, "making/button.png"),
				mycxt.getVertexBufferObjectManager()) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.getAction() == MotionEvent.ACTION_DOWN) {
					this.setCurrentTileIndex(0);
				}
				// All the work happens on release; ACTION_DOWN only swaps the tile.
				if (pSceneTouchEvent.getAction() == MotionEvent.ACTION_UP) {
					if (Settings.SoundsEnable) {
						mycxt.clicksound.play();
					}
					if (Settings.MusicEnable) {
						mycxt.music.play();
					}
					onoffbutton.unregisterEntityModifier(myScalemodifier);
					this.setCurrentTileIndex(1);
					// Dropping the touch area makes this whole sequence run at most once per
					// scene.
					unregisterTouchArea(onoffbutton);
					flavour1.setVisible(true);
					flavour2.setVisible(true);
					flavour3.setVisible(true);
					flavour4.setVisible(true);
					flavour5.setVisible(true);
					flavour6.setVisible(true);
					// Start the popping animation once the flavours have poured for a while
					mycxt.myDelayHandler.postDelayed(new Runnable() {

						@Override
						public void run() {
							popcornanimate.setVisible(true);
							// In AndEngine the first argument is the duration of each frame, so
							// the 3-frame strip shows each frame for 1500 ms without looping,
							// about 4.5 s in all, before onAnimationFinished fires.
							popcornanimate.animate(1500, false, new IAnimationListener() {

								@Override
								public void onAnimationStarted(AnimatedSprite pAnimatedSprite, int pInitialLoopCount) {

								}

								@Override
								public void onAnimationLoopFinished(AnimatedSprite pAnimatedSprite, int pRemainingLoopCount,
										int pInitialLoopCount) {

								}

								@Override
								public void onAnimationFrameChanged(AnimatedSprite pAnimatedSprite, int pOldFrameIndex,
										int pNewFrameIndex) {

								}

								@Override
								public void onAnimationFinished(AnimatedSprite pAnimatedSprite) {
									flavour1.setVisible(false);
									flavour1.unregisterEntityModifier(new LoopEntityModifier(new RotationModifier(0.8f, 20, 90)));
									flavour2.setVisible(false);
									flavour2.unregisterEntityModifier(new LoopEntityModifier(new RotationModifier(0.8f, 20, 120)));
									flavour3.setVisible(false);
									flavour3.unregisterEntityModifier(new LoopEntityModifier(new RotationModifier(0.8f, -20, -120)));
									flavour4.setVisible(false);
									flavour4.unregisterEntityModifier(new LoopEntityModifier(new RotationModifier(0.8f, 20, 90)));
									flavour5.setVisible(false);
									flavour5.unregisterEntityModifier(new LoopEntityModifier(new RotationModifier(0.8f, 20, 120)));
									flavour6.setVisible(false);
									flavour6.unregisterEntityModifier(new LoopEntityModifier(new RotationModifier(0.8f, -20, -120)));
									// Undoes the 2.2 zoom set in attachedscene() so the finished
									// result is seen at normal size.
									mycxt.myCamera.setZoomFactor(1f);
									// stopLoadingDialog was set true in attachedscene(); it is
									// cleared 1 s after the animation ends.
									mycxt.myDelayHandler.postDelayed(new Runnable() {

										@Override
										public void run() {
											mycxt.stopLoadingDialog = false;
										}
									}, 1000);
									// Scales 0.8 to 1 over 0.8 s, then back to 0.8 over 0.8 s,
									// repeating every 1.6 s; the field now refers to this loop
									// instead of the on/off button's.
									nextbutton.registerEntityModifier(myScalemodifier = new LoopEntityModifier(
											new SequenceEntityModifier(new ScaleModifier(0.8f, 0.8f, 1f), new ScaleModifier(0.8f, 1f, 0.8f))));
									nextbutton.setVisible(true);
									// The next button becomes touchable only here, after it is
									// made visible.
									registerTouchArea(nextbutton);
								}
							});
						}
					}, 2000);
				}
				return true;
			}
		};

		// Each flavour sprite gets its own 19x16 atlas, even where two sprites share an image, and
		// every image is placed at (0, 0).
		flavouratlas1 = new BitmapTextureAtlas(mycxt.getTextureManager(), 19, 16);
		flavour1 = new Sprite(260, 420, get_Sprite_atlas(("making/f" + Settings.fl_number + "-01.png"), flavouratlas1),
				mycxt.getVertexBufferObjectManager());
		// The rotation centre lies outside the small sprite, below it, so the drop swings along an
		// arc. Each loop turns 20 to 90 degrees over 0.8 s, then jumps back to 20 and repeats.
		flavour1.setRotationCenter(-20, 100);
		flavour1.registerEntityModifier(new LoopEntityModifier(new RotationModifier(0.8f, 20, 90)));
		flavouratlas2 = new BitmapTextureAtlas(mycxt.getTextureManager(), 19, 16);
		flavour2 = new Sprite(260, 420, get_Sprite_atlas(("making/f" + Settings.fl_number + "-02.png"), flavouratlas2),
				mycxt.getVertexBufferObjectManager());
		flavour2.setRotationCenter(-8, 70);
		flavour2.registerEntityModifier(new LoopEntityModifier(new RotationModifier(0.8f, 20, 120)));
		flavouratlas3 = new BitmapTextureAtlas(mycxt.getTextureManager(), 19, 16);
		flavour3 = new Sprite(260, 420, get_Sprite_atlas(("making/f" + Settings.fl_number + "-03.png"), flavouratlas3),
				mycxt.getVertexBufferObjectManager());
		flavour3.setRotationCenter(8, 70);
		flavour3.registerEntityModifier(new LoopEntityModifier(new RotationModifier(0.8f, -20, -120)));
		flavouratlas4 = new BitmapTextureAtlas(mycxt.getTextureManager(), 19, 16);
		flavour4 = new Sprite(280, 420, get_Sprite_atlas(("making/f" + Settings.fl_number + "-01.png"), flavouratlas4),
				mycxt.getVertexBufferObjectManager());
		flavour4.setRotationCenter(8, 100);
		flavour4.registerEntityModifier(new LoopEntityModifier(new RotationModifier(0.8f, -30, -90)));
		flavouratlas5 = new BitmapTextureAtlas(mycxt.getTextureManager(), 19, 16);
		flavour5 = new Sprite(260, 420, get_Sprite_atlas(("making/f" + Settings.fl_number + "-02.png"), flavouratlas5),
				mycxt.getVertexBufferObjectManager());
		flavour5.setRotationCenter(-8, 70);
		flavour5.registerEntityModifier(new LoopEntityModifier(new RotationModifier(0.8f, -20, -120)));
		flavouratlas6 = new BitmapTextureAtlas(mycxt.getTextureManager(), 19, 16);
		flavour6 = new Sprite(260, 420, get_Sprite_atlas(("making/f" + Settings.fl_number + "-03.png"), flavouratlas6),
				mycxt.getVertexBufferObjectManager());
		flavour6.setRotationCenter(8, 70);
		flavour6.registerEntityModifier(new LoopEntityModifier(new RotationModifier(0.8f, 20, 90)));
		// The 504x87 strip is cut into 3 columns by 1 row by get_Animated_sprite_atlas, giving
		// three 168x87 frames.
		popcornanimateatlas = new BitmapTextureAtlas(mycxt.getTextureManager(), 504, 87);
		popcornanimate = new AnimatedSprite(185, 515, get_Animated_sprite_atlas(("making/" + Settings.fl_number + ".png"), popcornanimateatlas),
				mycxt.getVertexBufferObjectManager());

		// Everything poured stays hidden until the on/off button is released.
		flavour1.setVisible(false);
		flavour2.setVisible(false);
		flavour3.setVisible(false);
		flavour4.setVisible(false);
		flavour5.setVisible(false);
		flavour6.setVisible(false);
		popcornanimate.setVisible(false);

		nextbutton = new Sprite(400, 500, get_Sprite_region(98, 101, "buttons/nextbtn.png"), mycxt.getVertexBufferObjectManager()) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.getAction() == MotionEvent.ACTION_UP) {
					// The decoration starts once; later taps on the button are ignored.
					unregisterTouchArea(nextbutton);
					if (Settings.SoundsEnable) {
						mycxt.clicksound.play();
					}
					Intent i = new Intent(mycxt, DecorationActivity.class);
					mycxt.startActivity(i);
					// Finishing removes this screen from the back stack, so going back does not
					// return here.
					mycxt.finish();

				}
				return true;
			}
		};
		nextbutton.setVisible(false);
		// Calls the no-argument overload below, not Entity.attachChild.
		attachChild();
	}

	/**
	 * Attach order sets draw order: the background is drawn first, the flavours over the machine,
	 * the popcorn over the flavours and the next button on top. Only the on/off button is
	 * registered for touches here.
	 */
	public void attachChild() {
		attachChild(bg);
		attachChild(bowl);
		attachChild(machine);
		attachChild(onoffbutton);
		registerTouchArea(onoffbutton);
		attachChild(flavour1);
		attachChild(flavour2);
		attachChild(flavour3);
		attachChild(flavour4);
		attachChild(flavour5);
		attachChild(flavour6);
		attachChild(popcornanimate);
		attachChild(nextbutton);
	}

	/**
	 * Must be called each time the scene is shown. Each atlas is cleared and refilled at (0, 0)
	 * with the images for the current Settings.fl_number, and the existing regions still point at
	 * (0, 0), so the sprites show the new flavour. It then centres the camera and, after 1 s,
	 * zooms to 2.2 and starts the on/off pulse.
	 */
	public void attachedscene() {
		mycxt.stopLoadingDialog = true;
		// Reload the flavour textures for the currently selected flavour
		flavouratlas1.clearTextureAtlasSources();
		BitmapTextureAtlasTextureRegionFactory.createFromAsset(flavouratlas1, mycxt, ("making/f" + Settings.fl_number + "-01.png"), 0, 0);
		flavouratlas2.clearTextureAtlasSources();
		BitmapTextureAtlasTextureRegionFactory.createFromAsset(flavouratlas2, mycxt, ("making/f" + Settings.fl_number + "-02.png"), 0, 0);
		flavouratlas3.clearTextureAtlasSources();
		BitmapTextureAtlasTextureRegionFactory.createFromAsset(flavouratlas3, mycxt, ("making/f" + Settings.fl_number + "-03.png"), 0, 0);
		flavouratlas4.clearTextureAtlasSources();
		BitmapTextureAtlasTextureRegionFactory.createFromAsset(flavouratlas4, mycxt, ("making/f" + Settings.fl_number + "-01.png"), 0, 0);
		flavouratlas5.clearTextureAtlasSources();
		BitmapTextureAtlasTextureRegionFactory.createFromAsset(flavouratlas5, mycxt, ("making/f" + Settings.fl_number + "-02.png"), 0, 0);
		flavouratlas6.clearTextureAtlasSources();
		BitmapTextureAtlasTextureRegionFactory.createFromAsset(flavouratlas6, mycxt, ("making/f" + Settings.fl_number + "-03.png"), 0, 0);
		popcornanimateatlas.clearTextureAtlasSources();
		// The 3 by 1 slicing must match get_Animated_sprite_atlas, or the frames would not line up
		// with the existing region.
		BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(popcornanimateatlas, mycxt, ("making/" + Settings.fl_number + ".png"), 0,
				0, 3, 1);

		// Centre of the camera view; with a 540 by 960 camera this is (270, 480), so chasing it
		// keeps the 2.2 zoom focused on the middle of the screen.
		centerPoint.setPosition(mycxt.cameraWidth * 0.5f, mycxt.cameraHeight * 0.5f);
		mycxt.myCamera.setChaseEntity(centerPoint);
		mycxt.myDelayHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				mycxt.myCamera.setZoomFactor(2.2f);
				// A button already released takes no touches and gets no pulse.
				if (getTouchAreas().contains(onoffbutton))
					onoffbutton.registerEntityModifier(myScalemodifier = new LoopEntityModifier(
						new SequenceEntityModifier(new ScaleModifier(0.8f, 0.8f, 1f), new ScaleModifier(0.8f, 1f, 0.8f))));
			}
		}, 1000);

	}

	/**
	 * Makes a new atlas sized exactly to the image, loads it and places the image at (0, 0). width
	 * and height must be at least the image size, and every call creates a separate atlas.
	 */
	public TextureRegion get_Sprite_region(int width, int height, String name) {
		BitmapTextureAtlas btexatl = new BitmapTextureAtlas(mycxt.getTextureManager(), width, height, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		btexatl.load();
		return BitmapTextureAtlasTextureRegionFactory.createFromAsset(btexatl, mycxt, name, 0, 0);
	}

	/**
	 * Same as get_Sprite_region, but the image is cut into col by row equal tiles; for example, 80
	 * by 40 with 2 by 1 gives 40x40 tiles.
	 */
	public TiledTextureRegion get_Animated_sprite(int width, int height, int col, int row, String name) {
		BitmapTextureAtlas btexatl = new BitmapTextureAtlas(mycxt.getTextureManager(), width, height, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		btexatl.load();
		return BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(btexatl, mycxt, name, 0, 0, col, row);
	}

	/**
	 * Uses an atlas the caller made, so it can be refilled later; the 3 by 1 slicing is fixed.
	 */
	public TiledTextureRegion get_Animated_sprite_atlas(String asset_name, BitmapTextureAtlas atlas) {
		atlas.load();
		return BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(atlas, mycxt, asset_name, 0, 0, 3, 1);
	}

	/**
	 * Loads the caller's atlas and places the image at (0, 0), so the atlas must be at least as
	 * large as the image.
	 */
	public TextureRegion get_Sprite_atlas(String asset_name, BitmapTextureAtlas atlas) {
		atlas.load();
		return BitmapTextureAtlasTextureRegionFactory.createFromAsset(atlas, mycxt, asset_name, 0, 0);
	}
}
