/*
 * Builds an AndEngine store scene: a background, a header, and a vertically scrolling list of
 * seven tappable animated sprites. Six of them start in-app purchase flows through the owning
 * StoreActivity, and one opens a social page for a coin reward. Touches reach a
 * SurfaceScrollDetector both from the scene listener and from each item's own handler. onScroll
 * turns drag distance into a smoothed speed in accel, and a 120 Hz timer calling doSetPos moves
 * the list wrapper by that speed, decays it and clamps the position. A release counts as a tap
 * only if no move strayed more than 20 pixels, tracked through DontCallUnlocking.
 */
package com.melvomex.maker.store;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.util.Log;

import com.melvomex.maker.popcorn.Prefs;
import com.melvomex.maker.popcorn.Settings;

import java.io.IOException;
import java.util.ArrayList;

import org.andengine.audio.music.MusicFactory;
import org.andengine.audio.sound.Sound;
import org.andengine.audio.sound.SoundFactory;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.input.touch.detector.ScrollDetector;
import org.andengine.input.touch.detector.SurfaceScrollDetector;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.font.FontFactory;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class inAppScene extends Scene implements ScrollDetector.IScrollDetectorListener,IOnSceneTouchListener {


	/**
	 * Reset and refilled on each isAllTexuresLoaded call, so it is never a running total.
	 */
	int myTextureCount;
	StoreActivity cxt;
	VertexBufferObjectManager mVertexBufferObjectManager;


	Entity MovingLayer;
	
	Sprite headSprite,footerSprite,bg;
	
	float x,y;
	
	/**
	 * Holds the Y coordinate of the last drag reference point for the tap test; it is reset on
	 * down and whenever a move passes 20 pixels.
	 */
	private float mTouchX;
	private float mTouchOffsetX;
	
	private Font mFont;
	private BitmapTextureAtlas fontTexture;
	/**
	 * Every atlas made by the two region helpers, in creation order; isAllTexuresLoaded scans it.
	 */
	ArrayList<BitmapTextureAtlas> myTextures;
	
	
	
	//Region Scrolling
	private TimerHandler thandle;
	private SurfaceScrollDetector mScrollDetector;

	/**
	 * accel is the current vertical speed in pixels per second; accel0 and accel1 are the two
	 * previous values that onScroll averages with the newest sample.
	 */
	private double accel, accel1, accel0;

	/**
	 * Time in milliseconds of the last speed sample, used as the interval base in onScroll.
	 */
	private long t0;

	/**
	 * Per-tick decay at 120 ticks a second. From the 3000 cap, 3000 × 0.96^n falls to 120, one
	 * pixel per tick, where doSetPos stops, after 79 ticks, about 0.66 seconds.
	 */
	private static final double FRICTION = 0.96f;

	private static final int STATE_WAIT = 0;
	private static final int STATE_SCROLLING = 1;
	private static final int STATE_MOMENTUM = 2;
	private static final int STATE_DISABLE = 3;
	/**
	 * Lowest Y the wrapper may reach. With the top limit of 190 the list travels 740 pixels, which
	 * brings the last item, at 1220 inside the wrapper, up to screen Y 670.
	 */
	private static final int WRAPPER_HEIGHT = 550;
	/**
	 * Speed cap in pixels per second, which is 25 pixels per tick at FREQ_D.
	 */
	private static final float MAX_ACCEL = 3000;
	private static final float FREQ_D = 120;

	private IEntity mWrapper;
	boolean touchUp=true;
	/**
	 * While this is STATE_DISABLE, down and move events never reach the detector; loadResources
	 * sets STATE_WAIT when it finishes.
	 */
	private int mState = STATE_DISABLE;
	/**
	 * Mirrors the wrapper's Y and starts at the same 190 where AttachChilds places it.
	 */
	private float mCurrentY = 190;
	
	//Sounds
	Sound ClickSound;
	//End Region of Scrolling

	public inAppScene(StoreActivity mcxt)
	{

		cxt=mcxt;
		// These base paths are static on the factories, so they also apply to later asset loads
		// made through them.
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
		MusicFactory.setAssetBasePath("mfx/");
		SoundFactory.setAssetBasePath("mfx/");
		myTextures=new ArrayList<>();
		mVertexBufferObjectManager=cxt.getVertexBufferObjectManager();
		// FREQ_D is a float, so 1 / FREQ_D is float division, giving a repeating tick of about 8.3
		// milliseconds.
		thandle = new TimerHandler(1 / FREQ_D, true, new ITimerCallback() {

			@Override
			public void onTimePassed(TimerHandler pTimerHandler) {

				doSetPos();
			}
		});
		mWrapper = new Entity(0, 0);
		// The scene is the detector's listener, so the drag arrives in onScrollStarted, onScroll
		// and onScrollFinished.
		mScrollDetector = new SurfaceScrollDetector(this);

		setOnSceneTouchListener(this);
		setOnSceneTouchListenerBindingOnActionDownEnabled(true);
		setTouchAreaBindingOnActionDownEnabled(true);
		setTouchAreaBindingOnActionMoveEnabled(true);
		// Touch areas are tested in the order they were registered.
		setOnAreaTouchTraversalBackToFront();
		// Runs last because it registers thandle and uses the vertex buffer manager, both set
		// above.
		loadResources();
		
	}
	public void loadResources()
	{
		try {
			// A failed load only prints the trace and leaves ClickSound null.
			ClickSound = SoundFactory.createSoundFromAsset(cxt.getSoundManager(),cxt,"click.ogg");
		} catch (IOException e) {
			e.printStackTrace();
		}

		MovingLayer=new Entity();
		// Each image gets its own atlas of the given size, recorded in myTextures.
		bg=new Sprite(0, 0, get_Sprite_region(540, 960, "store/bg.png"), mVertexBufferObjectManager);

		bg.setSize(getX(540), getY(960));

		fontTexture = new BitmapTextureAtlas(cxt.getTextureManager(), 512, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		fontTexture.load();
		mFont = FontFactory.createFromAsset(cxt.getFontManager(), fontTexture, cxt.getAssets(), "JOINTBYPIZZADUDE.ttf", 45f, true, Color.WHITE);
		mFont.load();


		headSprite=new Sprite(0, 0,get_Sprite_region(540, 225, "store/header.png"), mVertexBufferObjectManager);

		
		//OFFERS
		Offer1 =new AnimatedSprite(-getX(0), getY(80),get_animatedSprite_region(1080, 219, "store/more/1.png", 2, 1),mVertexBufferObjectManager){

			// DOWN sets the reference Y. MOVE feeds the scroll detector, so a drag begun on an
			// item still scrolls the list; once the finger strays more than 20 pixels from the
			// reference, the reference moves and DontCallUnlocking is cleared. UP calls
			// UnlockItem, which ignores the release if the flag is clear, then re-arms the flag
			// for the next touch. Example: down at 400 then a move to 415 keeps the tap, while a
			// move to 425 cancels it.
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,float pTouchAreaLocalX, float pTouchAreaLocalY) 
			{
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN)
					mTouchX = pSceneTouchEvent.getMotionEvent().getY();
				else if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP)
				{
					UnlockItem(this);
					DontCallUnlocking=true;
				}
				else if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_MOVE)
				{
					mScrollDetector.onTouchEvent(pSceneTouchEvent);

					float newX = pSceneTouchEvent.getMotionEvent().getY();

					mTouchOffsetX = newX - mTouchX;
					if(Math.abs(mTouchOffsetX)>20)
					{
						mTouchX = newX;
						DontCallUnlocking=false;
					}
				}
				return true;
			}
		};
		Offer2 =new AnimatedSprite(-getX(0), getY(270),get_animatedSprite_region(1080, 219, "store/more/2.png", 2, 1),mVertexBufferObjectManager){

			// Same tap-versus-drag handling as Offer1.
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,float pTouchAreaLocalX, float pTouchAreaLocalY) 
			{
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN)
					mTouchX = pSceneTouchEvent.getMotionEvent().getY();
				else if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP)
				{
					UnlockItem(this);
					DontCallUnlocking=true;
				}
				else if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_MOVE)
				{
					mScrollDetector.onTouchEvent(pSceneTouchEvent);

					float newX = pSceneTouchEvent.getMotionEvent().getY();

					mTouchOffsetX = newX - mTouchX;
					if(Math.abs(mTouchOffsetX)>20)
					{
						mTouchX = newX;
						DontCallUnlocking=false;
					}
				}
				return true;
			}
		};
		Offer3 =new AnimatedSprite(-getX(0), getY(460),get_animatedSprite_region(1080, 219, "store/more/3.png", 2, 1),mVertexBufferObjectManager){

			// Same tap-versus-drag handling as Offer1.
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,float pTouchAreaLocalX, float pTouchAreaLocalY) 
			{
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN)
					mTouchX = pSceneTouchEvent.getMotionEvent().getY();
				else if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP)
				{
					UnlockItem(this);
					DontCallUnlocking=true;
				}
				else if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_MOVE)
				{
					mScrollDetector.onTouchEvent(pSceneTouchEvent);

					float newX = pSceneTouchEvent.getMotionEvent().getY();

					mTouchOffsetX = newX - mTouchX;
					if(Math.abs(mTouchOffsetX)>20)
					{
						mTouchX = newX;
						DontCallUnlocking=false;
					}
				}
				return true;
			}
		};
		Offer4 =new AnimatedSprite(-getX(0), getY(650),get_animatedSprite_region(1080, 219, "store/more/4.png", 2, 1),mVertexBufferObjectManager){

			// Same tap-versus-drag handling as Offer1.
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,float pTouchAreaLocalX, float pTouchAreaLocalY) 
			{
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN)
					mTouchX = pSceneTouchEvent.getMotionEvent().getY();
				else if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP)
				{
					UnlockItem(this);
					DontCallUnlocking=true;
				}
				else if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_MOVE)
				{
					mScrollDetector.onTouchEvent(pSceneTouchEvent);

					float newX = pSceneTouchEvent.getMotionEvent().getY();

					mTouchOffsetX = newX - mTouchX;
					if(Math.abs(mTouchOffsetX)>20)
					{
						mTouchX = newX;
						DontCallUnlocking=false;
					}
				}
				return true;
			}
		};
		Offer5 =new AnimatedSprite(-getX(0), getY(840),get_animatedSprite_region(1080, 219, "store/more/5.png", 2, 1),mVertexBufferObjectManager){

			// Same tap-versus-drag handling as Offer1.
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,float pTouchAreaLocalX, float pTouchAreaLocalY) 
			{
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN)
					mTouchX = pSceneTouchEvent.getMotionEvent().getY();
				else if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP)
				{
					UnlockItem(this);
					DontCallUnlocking=true;
				}
				else if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_MOVE)
				{
					mScrollDetector.onTouchEvent(pSceneTouchEvent);

					float newX = pSceneTouchEvent.getMotionEvent().getY();

					mTouchOffsetX = newX - mTouchX;
					if(Math.abs(mTouchOffsetX)>20)
					{
						mTouchX = newX;
						DontCallUnlocking=false;
					}
				}
				return true;
			}
		};
		
		Offer6 =new AnimatedSprite(-getX(0), getY(1030),get_animatedSprite_region(1080, 219, "store/more/6.png", 2, 1),mVertexBufferObjectManager){

			// Same tap-versus-drag handling as Offer1.
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,float pTouchAreaLocalX, float pTouchAreaLocalY) 
			{
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN)
					mTouchX = pSceneTouchEvent.getMotionEvent().getY();
				else if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP)
				{
					UnlockItem(this);
					DontCallUnlocking=true;
				}
				else if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_MOVE)
				{
					mScrollDetector.onTouchEvent(pSceneTouchEvent);

					float newX = pSceneTouchEvent.getMotionEvent().getY();

					mTouchOffsetX = newX - mTouchX;
					if(Math.abs(mTouchOffsetX)>20)
					{
						mTouchX = newX;
						DontCallUnlocking=false;
					}
				}
				return true;
			}
		};
		//End Offers
		
		facebook =new AnimatedSprite(-70, getY(1220),get_animatedSprite_region(1344, 296, "store/more/facebook.png", 2, 1),mVertexBufferObjectManager){

			// Same handling; UnlockItem sends this sprite to the social-page branch instead of a
			// purchase.
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,float pTouchAreaLocalX, float pTouchAreaLocalY) 
			{
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN)
					mTouchX = pSceneTouchEvent.getMotionEvent().getY();
				else if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP)
				{
					UnlockItem(this);
					DontCallUnlocking=true;
				}
				else if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_MOVE)
				{
					mScrollDetector.onTouchEvent(pSceneTouchEvent);

					float newX = pSceneTouchEvent.getMotionEvent().getY();

					mTouchOffsetX = newX - mTouchX;
					if(Math.abs(mTouchOffsetX)>20)
					{
						mTouchX = newX;
						DontCallUnlocking=false;
					}
				}
				return true;
			}
		};
		// The timer runs for the scene's lifetime; doSetPos does nothing while accel is zero.
		registerUpdateHandler(thandle);
		// Touches begin driving the scroll detector from here on.
		mState = STATE_WAIT;
		AttachChilds();
	}
	/**
	 * Applies fixed sizes through the identity getX and getY.
	 */
	public void setSize(){
		headSprite.setSize(getX(540), getY(232));

		footerSprite.setSize(getX(540), getY(108));
		
		Offer1.setSize(getX(510), getY(120));
		Offer2.setSize(getX(510), getY(120));
		Offer3.setSize(getX(510), getY(120));
		Offer4.setSize(getX(510), getY(120));
		Offer5.setSize(getX(510), getY(120));
		Offer6.setSize(getX(510), getY(120));
		facebook.setSize(getX(510), getY(120));
	}

	/**
	 * Draw order sets layering: the background first, the scrolling wrapper next, and the header
	 * last, so list items pass beneath it when scrolled up. Items use wrapper-local positions, so
	 * moving the wrapper moves them all.
	 */
	public void AttachChilds()
	{

		attachChild(bg);
		
		// Matches the starting mCurrentY of 190, so the first doSetPos does not jump.
		mWrapper.setPosition(20,190);
		mWrapper.attachChild(Offer1);
		mWrapper.attachChild(Offer2);
		mWrapper.attachChild(Offer4);
		mWrapper.attachChild(Offer3);
		mWrapper.attachChild(Offer5);
		mWrapper.attachChild(facebook);
		mWrapper.attachChild(Offer6);
		attachChild(mWrapper);

		attachChild(headSprite);

		registerTouchArea(Offer2);
		registerTouchArea(Offer1);
		registerTouchArea(Offer4);
		registerTouchArea(Offer3);
		registerTouchArea(facebook);
		registerTouchArea(Offer5);
		registerTouchArea(Offer6);

	}

	
	/**
	 * This is the only place the list moves, even while dragging, because onScroll sets speed, not
	 * position. Order matters: the position is clamped and shown before the speed is capped and
	 * the next step added, so each step appears on the following tick. Example: accel 600 gives a
	 * 5 pixel step, and accel becomes 576.
	 */
	protected synchronized void doSetPos() {
		if (accel != 0) 
		{
			Log.d("test", "mCurrentY " + mCurrentY);
			// The wrapper's Y is kept between -WRAPPER_HEIGHT and 190. 190 is its resting position
			// from AttachChilds, so the list can never be pulled below its start. Both limits also
			// end the fling.
			if (mCurrentY > 190) {
				mCurrentY = 190;
				mState = STATE_WAIT;
				accel = 0;
				accel1 = 0;
				accel0 = 0;
			}
			if (mCurrentY < -WRAPPER_HEIGHT) {
				mCurrentY = -WRAPPER_HEIGHT;
				mState = STATE_WAIT;
				accel = 0;
				accel1 = 0;
				accel0 = 0;
			}

			mWrapper.setPosition(20, mCurrentY);
			// Caps speed in either direction and overwrites the history as well, so the next
			// onScroll average also starts from the cap.
			if (accel < 0 && accel < -MAX_ACCEL) {
				accel = -MAX_ACCEL;
				accel1 = -MAX_ACCEL;
				accel0 = -MAX_ACCEL;
			}
			if (accel > 0 && accel > MAX_ACCEL) {
				accel = MAX_ACCEL;
				accel1 = MAX_ACCEL;
				accel0 = MAX_ACCEL;
			}
			// ny is this tick's step in pixels, so motion ends once accel is within ±120.
			double ny = accel / FREQ_D;
			Log.i("test", "ny " + ny);
			if (ny >= -1 && ny <= 1) {
				mState = STATE_WAIT;
				accel = 0;
				accel1 = 0;
				accel0 = 0;
			} else {

				// Keeps a NaN or infinite step out of mCurrentY.
				if (!Double.isNaN(ny) && !Double.isInfinite(ny))
					mCurrentY += ny;

				accel *= FRICTION;
				Log.d("test", "accel At the End " + accel);
			}
		}
	}




	@Override
	public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
		Log.i("test", "mState " + mState);
		
				// A down or move during a fling zeroes the speed and its history before the
				// detector sees the event, stopping the list where it is. In STATE_DISABLE both
				// are dropped.
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) 
				{
					

					if (mState != STATE_DISABLE) {
						if (mState == STATE_MOMENTUM) {
							accel = 0;
							accel0 = 0;
							accel1 = 0;
							mState = STATE_WAIT;
						}
						mScrollDetector.onTouchEvent(pSceneTouchEvent);

					}
				} 
				else if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) 
				{
					// The release finishes the scroll, so the next touch can stop the fling.
					mScrollDetector.onTouchEvent(pSceneTouchEvent);
				}
				else 
				{
					

					if (mState != STATE_DISABLE) {
						if (mState == STATE_MOMENTUM) {
							accel = 0;
							accel0 = 0;
							accel1 = 0;
							mState = STATE_WAIT;
						}
						mScrollDetector.onTouchEvent(pSceneTouchEvent);

					}
				}
		
		
		// The event is always reported as handled.
		return true;
	}




	@Override
	public void onScrollStarted(ScrollDetector pScollDetector, int pPointerID,
			float pDistanceX, float pDistanceY) {
		touchUp=false;
		// Starts the interval for the first onScroll sample.
		t0 = System.currentTimeMillis();
		mState = STATE_SCROLLING;
		Log.d("test", "Scroll Started");
	
		
	}




	@Override
	public void onScroll(ScrollDetector pScollDetector, int pPointerID,
			float pDistanceX, float pDistanceY) {
		// pDistanceY is the movement since the previous scroll event, so dividing by dt gives
		// pixels per second. Example: 10 pixels in 16 ms is 625 px/s; with both previous values
		// zero, accel becomes 208.3.
		long dt = System.currentTimeMillis() - t0;
		Log.i("test", "Scrolling dt " + dt);
		// Events in the same millisecond are skipped to avoid dividing by zero, and their distance
		// adds no sample.
		if (dt != 0) {
			double a = ((double) pDistanceY / dt) * 1000;

			accel = (accel0 + accel1 + a) / 3;
			Log.d("test", "accel " + accel + " accel0 " + accel0 + " accel1 "
					+ accel1);
			// The history keeps smoothed values, not raw samples, so each new result also carries
			// the older ones.
			accel0 = accel1;
			accel1 = accel;
			t0 = System.currentTimeMillis();

			mState = STATE_SCROLLING;
		}
		
	}




	@Override
	public void onScrollFinished(ScrollDetector pScollDetector, int pPointerID,
			float pDistanceX, float pDistanceY) {
		Log.i("test", "Scroll finished");
		// doSetPos keeps coasting with the last accel until it decays, hits a limit, or a new
		// touch stops it.
		mState = STATE_MOMENTUM;
		touchUp=true;
	
		
	}
	
	
	
	
	
	

	/**
	 * Creates and loads an atlas exactly width by height, tracks it, and places the asset at the
	 * atlas origin, so the image must fit those sizes.
	 */
	public TextureRegion get_Sprite_region(int width,int height,String name)
	{
		BitmapTextureAtlas bgTex;
		TextureRegion bgRegion;
		bgTex=new BitmapTextureAtlas(cxt.getTextureManager(), width,height, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		bgTex.load();
		myTextures.add(bgTex);
		bgRegion=BitmapTextureAtlasTextureRegionFactory.createFromAsset(bgTex, cxt.getAssets(), name,0, 0);

		return bgRegion;

	}
	/**
	 * Like get_Sprite_region, but splits the image into col by row frames; 1080 by 219 with 2 by 1
	 * gives two 540 by 219 frames.
	 */
	public TiledTextureRegion get_animatedSprite_region(int width,int height,String name,int col,int row)
	{
		BitmapTextureAtlas bgTex;
		TiledTextureRegion bgRegion;
		bgTex=new BitmapTextureAtlas(cxt.getTextureManager(), width,height, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		bgTex.load();
		myTextures.add(bgTex);
		bgRegion=BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(bgTex, cxt.getAssets(), name,0, 0,col,row);

		return bgRegion;

	}






	AnimatedSprite Offer1,Offer2,Offer3,Offer4,Offer5,Offer6,facebook;
	/**
	 * True while the current touch still counts as a tap; cleared by a move past 20 pixels and
	 * restored after each release.
	 */
	private boolean DontCallUnlocking=true;
	/**
	 * Acts only for a tap and only while the activity's doNotLaunchAsyncTask is clear, so a tap
	 * during a running flow is ignored. Each offer sprite maps to one product id; all use request
	 * code 10001 and the activity's shared purchase listener.
	 */
	private void UnlockItem(AnimatedSprite obj){
		Log.d("PosY",""+ MovingLayer.getY());
		// doNotLaunchAsyncTask is set before any branch runs. The purchase listener clears it when a
		// flow finishes, and the Facebook branch clears it when it is done.
		if(DontCallUnlocking && !cxt.doNotLaunchAsyncTask){
			cxt.doNotLaunchAsyncTask=true;
			if(Settings.SoundsEnable) ClickSound.play();
			
			if(obj.equals(Offer1)){
				
				cxt.mHelper.launchPurchaseFlow(cxt,"pop_corn_offer2", 10001,   
						cxt.mPurchaseFinishedListener, "");

			}
			
			else if(obj.equals(Offer2)){
				
				cxt.mHelper.launchPurchaseFlow(cxt,"pop_corn_offer3", 10001,   
						cxt.mPurchaseFinishedListener, "");
			}
			else if(obj.equals(Offer3)){
				
				cxt.mHelper.launchPurchaseFlow(cxt,"pop_corn_offer4", 10001,   
						cxt.mPurchaseFinishedListener, "");
			}
			
			else if(obj.equals(Offer4))
			{
				cxt.mHelper.launchPurchaseFlow(cxt,"pop_corn_offer5", 10001,   
						cxt.mPurchaseFinishedListener, "");
			}
			else if(obj.equals(Offer5)){
				
				cxt.mHelper.launchPurchaseFlow(cxt,"pop_corn_offer6", 10001,   
						cxt.mPurchaseFinishedListener, "");
			}
			else if(obj.equals(Offer6)){
				
				cxt.mHelper.launchPurchaseFlow(cxt,"pop_corn_offer7", 10001,   
						cxt.mPurchaseFinishedListener, "");
			}
			else if(obj.equals(facebook)){
				// The page opens and the reward is given only when Prefs.getFB() is true and the
				// device is online; setFB and setCoins(10) run before the intent is started.
				if(Prefs.getFB())
				{
					if(cxt.isInternetOn()){
						String url="https://www.facebook.com/examplestudio";
						Prefs.setFB();
						Prefs.setCoins(10);
	                    Intent i = new Intent(Intent.ACTION_VIEW);
	                    i.setData(Uri.parse(url));
	                    cxt.startActivity(i);
	                }
					else{
						cxt.makeToast("No Internet Connection.");
					}
	                
				}
				else{
					cxt.makeToast("Offer Already Availed.");
				}
				cxt.doNotLaunchAsyncTask=false;
			}
			
		}

	}




	/**
	 * Returns its argument unchanged, as does getY, so layout values are used as written.
	 */
	public float getX(float x)
	{
		return x;
	}

	public float getY(float y)
	{
		return y;
	}
	public boolean isAllTexuresLoaded()
	{
		// Returns false at the first atlas not yet loaded to hardware. Each call counts from zero.
		myTextureCount=0;
		for(int i=0;i<myTextures.size();i++)
		{
			if(!myTextures.get(i).isLoadedToHardware())
			{
				myTextureCount=0;
				return false;
			}
			else myTextureCount++;

		}

		// An empty list passes, since zero equals zero.
		if(myTextureCount==myTextures.size()) return true;
		else return false;
	}
}
