/*
 * Shows a store screen: a vertical list of unlockable item categories scrolls under a fixed header
 * that holds a coin count and a pulsing button that switches the activity to scene 2. The
 * constructor sets asset paths, a 120 Hz repeating timer, a scroll detector and touch binding,
 * then LoadResources builds every sprite and calls setSize and AttachChilds in that order. Drags
 * feed onScroll, which averages finger speed into accel; each timer tick doSetPos moves the list
 * container by that speed, slows it by friction and clamps it between two limits. A release on an
 * item that was not dragged goes to UnlockItem, which spends coins through Prefs or starts an
 * in-app purchase. mState stays STATE_DISABLE until LoadResources finishes, and while it is
 * disabled the scene listener swallows DOWN and MOVE touches.
 */
package com.melvomex.maker.store;

import android.graphics.Color;
import android.util.Log;
import android.view.MotionEvent;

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
import org.andengine.entity.scene.ITouchArea;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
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
import org.andengine.util.adt.list.SmartList;

/**
 * The scene is its own scroll listener and its own scene touch listener, so touches no area
 * consumes reach onSceneTouchEvent, and the detector's results come back to onScrollStarted,
 * onScroll and onScrollFinished.
 */
public class StoreScene extends Scene implements ScrollDetector.IScrollDetectorListener, IOnSceneTouchListener{
	
	/**
	 * Values of mState: WAIT is idle, SCROLLING is set while a drag reports movement, MOMENTUM is
	 * set after the drag ends while the list glides, and DISABLE makes onSceneTouchEvent ignore
	 * DOWN and MOVE.
	 */
	private final static int STATE_WAIT = 0;
	private final static int STATE_SCROLLING = 1;
	private final static int STATE_MOMENTUM = 2;
	private final static int STATE_DISABLE = 3;
	
	/**
	 * List entries. Tile 2 of each three-tile category sprite marks an owned category; UnlockAll
	 * has two tiles and uses tile 1 once everything is unlocked.
	 */
	AnimatedSprite UnlockAll, buckets, toppings, spices, toys, funFaces, flavours, themes, adOns;
	
	Sprite bg, headSprite, coinsBox, GetMore, bgGray;
	Text coinsText;
	Sound ClickSound;
	boolean touchUp=true;
	private Font mFont;
	private BitmapTextureAtlas fontTexture;
	private int mState = STATE_DISABLE;
	Entity MovingLayer; 
	/**
	 * Timer ticks per second, and also the divisor that turns a speed in pixels per second into a
	 * step per tick.
	 */
	private final static float FREQ_D = 120.f;
	/**
	 * Cap on the glide speed in pixels per second, so at most 3000 / 120 = 25 pixels move per
	 * tick.
	 */
	private final static float MAX_ACCEL = 3000.0f;
	/**
	 * Lowest value mCurrentY may reach; the wrapper's y is kept between -1600 and 290.
	 */
	private final static int WRAPPER_HEIGHT = 1600;
	/**
	 * Current y of the list container mWrapper; it starts at 290, the same value AttachChilds
	 * gives the wrapper.
	 */
	private float mCurrentY = 290.0f;
	/**
	 * True means the next release counts as a tap and may unlock. Item handlers set it false once
	 * a move travels more than 20 pixels and set it back to true after every release.
	 */
	private boolean DontCallUnlocking = true;
	/**
	 * Scratch values written by getX and getY on each call.
	 */
	float x,y;
	/**
	 * Scale applied to GetMore on every update; it swings between about 0.9 and 1.1 in steps of
	 * 0.005.
	 */
	private float PlayScale = 1;
	private boolean PlayGrowing;
	/**
	 * Speed multiplier per tick. From 3000, the glide stops once the speed falls to 120 or less,
	 * after 79 ticks, since 0.96 to the 79th power is about 0.04; at 120 ticks per second that is
	 * about two thirds of a second.
	 */
	private static final double FRICTION = 0.96f; 
	
	/**
	 * Copy of the registered touch areas, filled by showRating.
	 */
	SmartList<ITouchArea>tempTouchList;
	
	private TimerHandler thandle;
	private IEntity mWrapper;
	
	private SurfaceScrollDetector mScrollDetector;
	StoreActivity cxt;
	/**
	 * Every atlas made by get_Sprite_region and get_animatedSprite_region, so isAllTexuresLoaded
	 * can check them; the font atlas is not added.
	 */
	ArrayList<BitmapTextureAtlas> myTextures;
	VertexBufferObjectManager mVertexBufferObjectManager;

	int myTextureCount;
	/**
	 * Holds the raw MotionEvent y of the last DOWN, or of the last move past the 20-pixel
	 * threshold, for the item handlers; mTouchOffsetX holds the y distance from it.
	 */
	private float mTouchX;
	private float mTouchOffsetX;
	
	/**
	 * The asset base paths must be set before LoadResources, because the factories resolve the
	 * file names against them. The vertex buffer manager must also be set before then, since every
	 * sprite takes it.
	 */
	public StoreScene(StoreActivity mcxt){
		cxt = mcxt;
		
		
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
		FontFactory.setAssetBasePath("font/");
		SoundFactory.setAssetBasePath("mfx/"); 
		MusicFactory.setAssetBasePath("mfx/");
		myTextures = new ArrayList<BitmapTextureAtlas>();
		mVertexBufferObjectManager = cxt.getVertexBufferObjectManager();
		
		// Repeats every 1/120 s, but only starts ticking once LoadResources registers it with the
		// scene.
		thandle = new TimerHandler(1.0f / FREQ_D, true,
                new ITimerCallback() {
                        public void onTimePassed(final TimerHandler pTimerHandler) {
                        	doSetPos();
                        }
                });
		
		mWrapper = new Entity(0,0);
		// Reports to this scene's onScroll callbacks; the scene listener and every list item's
		// handler feed it events.
		mScrollDetector = new SurfaceScrollDetector(this);
		
		this.setOnSceneTouchListener(this);
		// Binding on DOWN sends the rest of a gesture to the area or listener that received the
		// DOWN. Traversal runs back to front: areas are tested in the order they were registered.
		this.setOnSceneTouchListenerBindingOnActionDownEnabled(true);
		this.setTouchAreaBindingOnActionDownEnabled(true);
		this.setTouchAreaBindingOnActionMoveEnabled(true);
		this.setOnAreaTouchTraversalBackToFront();
		LoadResources();

	}
	
	
    /**
     * Creates the sound, sprites, font and text, then registers the timer and enables touches by
     * moving mState to WAIT, and last sizes and attaches everything.
     */
    private void LoadResources(){
    	
    	try {
			// On an IOException the stack trace is printed and ClickSound keeps the value it had.
			ClickSound = SoundFactory.createSoundFromAsset(cxt.getSoundManager(),cxt, "click.ogg");
		} catch (final IOException e) {
			e.printStackTrace();
		} 
    	MovingLayer = new  Entity();
    	
    	bg = new Sprite(0, 0, get_Sprite_region(540, 960,	"store/bg.png"), mVertexBufferObjectManager);
    	// The 540x960 layout size passes through getX and getY, which gives the full camera size.
    	bg.setSize(getX(540), getY(960));
    	
    	bgGray = new Sprite(0, 0, get_Sprite_region(540, 960,	"store/main/bgg.png"), mVertexBufferObjectManager);
    	bgGray.setSize(Settings.cameraWidth, Settings.cameraHeight);
    	
    	// Placed at (300, 20) in layout units, scaled to the camera like every other getX and getY
    	// position.
    	coinsBox = new Sprite(getX(300), getY(20), get_Sprite_region(217, 85,"store/box.png"), mVertexBufferObjectManager);
		
    	// The font atlas is loaded before the font is created on it; the font size getX(45) scales
    	// with the camera width.
    	fontTexture = new BitmapTextureAtlas(cxt.getTextureManager(), 512, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
    	fontTexture.load();
    	mFont = FontFactory.createFromAsset(cxt.getFontManager(), fontTexture,cxt.getAssets(), "JOINTBYPIZZADUDE.ttf", getX(45), true, Color.rgb(127, 0, 59));
        mFont.load();
        // The coin count may use up to ten characters, as many as an int has digits.
        coinsText= new  Text(getX(80), getY(25), mFont, "30000", 10, cxt.getVertexBufferObjectManager());
        // The "30000" placeholder is replaced at once by the stored coin count.
        coinsText.setText(Prefs.getCoins()+"");
        
        
        // The header, and the coin box on it, are drawn over the list and take the touches there.
        headSprite = new Sprite(0, 0, get_Sprite_region(540, 225, "store/header.png"), mVertexBufferObjectManager) {
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				return true;
			}
		};
        
        // Gesture handling shared by every list item: DOWN stores the finger y, MOVE passes the
        // event to the scroll detector and measures the distance from the stored y, and UP tries
        // an unlock. For example, DOWN at 500 and a move to 515 gives an offset of 15 and changes
        // nothing, but a move to 525 gives 25, so the anchor becomes 525 and the release will not
        // unlock.
        UnlockAll = new AnimatedSprite(-getX(0), getY(0), get_animatedSprite_region(541, 603,
				"store/main/unlockeverything.png", 1, 2), mVertexBufferObjectManager) {
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
										 final float pTouchAreaLocalX, final float pTouchAreaLocalY) {

				
				// Every action returns true, so the touch is consumed here and the scene listener
				// does not get it.
				if(pSceneTouchEvent.getAction() == MotionEvent.ACTION_DOWN){
					mTouchX = pSceneTouchEvent.getMotionEvent().getY();
				}else if(pSceneTouchEvent.getAction() == MotionEvent.ACTION_UP){
					// UnlockItem reads the flag before it is reset, so a drag blocks only the
					// release that ends it.
					UnlockItem(this);
	        		DontCallUnlocking = true;	
				}else if (pSceneTouchEvent.getAction() == MotionEvent.ACTION_MOVE) {
					// Only MOVE is forwarded here; with binding on DOWN, the later events of a
					// gesture that began on this sprite keep coming to this handler.
					mScrollDetector.onTouchEvent(pSceneTouchEvent);
					float newX = pSceneTouchEvent.getMotionEvent().getY();
	                mTouchOffsetX  = newX - mTouchX;							         
	                if(Math.abs(mTouchOffsetX) > 20){
	                	mTouchX = newX;
	                	DontCallUnlocking = false; 	
	                }
				}
				return true;
			}

		};
		
		// Same gesture handling as UnlockAll. The image is 1 column by 3 rows, so each tile is a
		// third of the 566-pixel height, about 188 pixels.
		buckets = new AnimatedSprite(-getX(0), getY(360), get_animatedSprite_region(541, 566,"store/main/buckets.png", 1, 3), mVertexBufferObjectManager){
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,	final float pTouchAreaLocalX, final float pTouchAreaLocalY) {

				
				if(pSceneTouchEvent.getAction() == MotionEvent.ACTION_DOWN){
					mTouchX = pSceneTouchEvent.getMotionEvent().getY();
				}else if(pSceneTouchEvent.getAction() == MotionEvent.ACTION_UP){
	        		UnlockItem(this);
	        		DontCallUnlocking = true;
				}else if (pSceneTouchEvent.getAction() == MotionEvent.ACTION_MOVE) {
					mScrollDetector.onTouchEvent(pSceneTouchEvent);
					float newX = pSceneTouchEvent.getMotionEvent().getY();
	                mTouchOffsetX  = newX - mTouchX;							         
	                if(Math.abs(mTouchOffsetX) > 20){
	                	mTouchX = newX;
	                	DontCallUnlocking = false; 	
	                }
				}
				return true;
			}
		};
		
		// Same handling. List entries sit at layout y 360, 630, 910, 1190, 1470, 1750, 2030 and
		// 2310 inside the wrapper, mostly 280 apart.
		funFaces = new AnimatedSprite(-getX(0), getY(630), get_animatedSprite_region(540, 659, "store/main/funfaces.png", 1, 3),mVertexBufferObjectManager) {

			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
										 final float pTouchAreaLocalX, final float pTouchAreaLocalY) {

				
				if(pSceneTouchEvent.getAction() == MotionEvent.ACTION_DOWN){
					mTouchX = pSceneTouchEvent.getMotionEvent().getY();
				}else if(pSceneTouchEvent.getAction() == MotionEvent.ACTION_UP){
	        		UnlockItem(this);
	        		DontCallUnlocking = true;
				}else if (pSceneTouchEvent.getAction() == MotionEvent.ACTION_MOVE) {
					mScrollDetector.onTouchEvent(pSceneTouchEvent);
					float newX = pSceneTouchEvent.getMotionEvent().getY();
	                mTouchOffsetX  = newX - mTouchX;							         
	                if(Math.abs(mTouchOffsetX) > 20){
	                	mTouchX = newX;
	                	DontCallUnlocking = false; 	
	                }
				}
				return true;
			}

		};
		
		// Same handling as the entries above; the position is relative to mWrapper, so it moves
		// with the list.
		spices = new AnimatedSprite(-getX(0), getY(910), get_animatedSprite_region(540, 659,
				"store/main/spices.png", 1, 3), mVertexBufferObjectManager) {


			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
					final float pTouchAreaLocalX, final float pTouchAreaLocalY) {

				
				if(pSceneTouchEvent.getAction() == MotionEvent.ACTION_DOWN){
					mTouchX = pSceneTouchEvent.getMotionEvent().getY();
				}else if(pSceneTouchEvent.getAction() == MotionEvent.ACTION_UP){
	        		UnlockItem(this);
	        		DontCallUnlocking = true;
				}else if (pSceneTouchEvent.getAction() == MotionEvent.ACTION_MOVE) {
					mScrollDetector.onTouchEvent(pSceneTouchEvent);
					float newX = pSceneTouchEvent.getMotionEvent().getY();
	                mTouchOffsetX  = newX - mTouchX;							         
	                if(Math.abs(mTouchOffsetX) > 20){
	                	mTouchX = newX;
	                	DontCallUnlocking = false; 	
	                }
				}
				return true;
			}
		};
		
		// Same handling as the entries above.
		toys = new AnimatedSprite(-getX(0), getY(1190), get_animatedSprite_region(540, 659,
				"store/main/toys.png", 1, 3), mVertexBufferObjectManager) {

			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
					final float pTouchAreaLocalX, final float pTouchAreaLocalY) {

				
				if(pSceneTouchEvent.getAction() == MotionEvent.ACTION_DOWN){
					mTouchX = pSceneTouchEvent.getMotionEvent().getY();
				}else if(pSceneTouchEvent.getAction() == MotionEvent.ACTION_UP){
	        		UnlockItem(this);
	        		DontCallUnlocking = true;	
				}else if (pSceneTouchEvent.getAction() == MotionEvent.ACTION_MOVE) {
					mScrollDetector.onTouchEvent(pSceneTouchEvent);
					float newX = pSceneTouchEvent.getMotionEvent().getY();
	                mTouchOffsetX  = newX - mTouchX;							         
	                if(Math.abs(mTouchOffsetX) > 20){
	                	mTouchX = newX;
	                	DontCallUnlocking = false; 	
	                }
				}
				return true;
			}
		};

		
		// Same handling as the entries above.
		themes = new AnimatedSprite(-getX(0), getY(1470), get_animatedSprite_region(540, 659,
				"store/main/themes.png", 1, 3), mVertexBufferObjectManager) {


			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
					final float pTouchAreaLocalX, final float pTouchAreaLocalY) {

				
				if(pSceneTouchEvent.getAction() == MotionEvent.ACTION_DOWN){
					mTouchX = pSceneTouchEvent.getMotionEvent().getY();
				}else if(pSceneTouchEvent.getAction() == MotionEvent.ACTION_UP){
	        		UnlockItem(this);
	        		DontCallUnlocking = true;	
				}else if (pSceneTouchEvent.getAction() == MotionEvent.ACTION_MOVE) {
					mScrollDetector.onTouchEvent(pSceneTouchEvent);
					float newX = pSceneTouchEvent.getMotionEvent().getY();
	                mTouchOffsetX  = newX - mTouchX;							         
	                if(Math.abs(mTouchOffsetX) > 20){
	                	mTouchX = newX;
	                	DontCallUnlocking = false; 	
	                }
				}
				return true;
			}
		};
		
		// Same handling as the entries above.
		toppings = new AnimatedSprite(-getX(0), getY(1750), get_animatedSprite_region(540, 659,
				"store/main/toppings.png", 1, 3), mVertexBufferObjectManager) {

			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
					final float pTouchAreaLocalX, final float pTouchAreaLocalY) {

				
				if(pSceneTouchEvent.getAction() == MotionEvent.ACTION_DOWN){
					mTouchX = pSceneTouchEvent.getMotionEvent().getY();
				}else if(pSceneTouchEvent.getAction() == MotionEvent.ACTION_UP){
	        		UnlockItem(this);
	        		DontCallUnlocking = true;	
				}else if (pSceneTouchEvent.getAction() == MotionEvent.ACTION_MOVE) {
					mScrollDetector.onTouchEvent(pSceneTouchEvent);
					float newX = pSceneTouchEvent.getMotionEvent().getY();
	                mTouchOffsetX  = newX - mTouchX;							         
	                if(Math.abs(mTouchOffsetX) > 20){
	                	mTouchX = newX;
	                	DontCallUnlocking = false; 	
	                }
				}
				return true;
			}
		};

		// Same handling; flavours is the category priced at 1000 in UnlockItem.
		flavours = new AnimatedSprite(-getX(0), getY(2030), get_animatedSprite_region(540, 659,
				"store/main/flavours.png", 1, 3), mVertexBufferObjectManager) {


			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
					final float pTouchAreaLocalX, final float pTouchAreaLocalY) {

				
				if(pSceneTouchEvent.getAction() == MotionEvent.ACTION_DOWN){
					mTouchX = pSceneTouchEvent.getMotionEvent().getY();
				}else if(pSceneTouchEvent.getAction() == MotionEvent.ACTION_UP){
	        		UnlockItem(this);
	        		DontCallUnlocking = true;	
				}else if (pSceneTouchEvent.getAction() == MotionEvent.ACTION_MOVE) {
					mScrollDetector.onTouchEvent(pSceneTouchEvent);
					float newX = pSceneTouchEvent.getMotionEvent().getY();
	                mTouchOffsetX  = newX - mTouchX;							         
	                if(Math.abs(mTouchOffsetX) > 20){
	                	mTouchX = newX;
	                	DontCallUnlocking = false; 	
	                }
				}
				return true;
			}
		};
		
		// Same handling; the lowest entry, at layout y 2310.
		adOns = new AnimatedSprite(-getX(0), getY(2310), get_animatedSprite_region(541, 566, "store/main/adons.png", 1, 3), mVertexBufferObjectManager){
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,	final float pTouchAreaLocalX, final float pTouchAreaLocalY) {

				
				if(pSceneTouchEvent.getAction() == MotionEvent.ACTION_DOWN){
					mTouchX = pSceneTouchEvent.getMotionEvent().getY();
				}else if(pSceneTouchEvent.getAction() == MotionEvent.ACTION_UP){
	        		UnlockItem(this);
	        		DontCallUnlocking = true;
				}else if (pSceneTouchEvent.getAction() == MotionEvent.ACTION_MOVE) {
					mScrollDetector.onTouchEvent(pSceneTouchEvent);
					float newX = pSceneTouchEvent.getMotionEvent().getY();
	                mTouchOffsetX  = newX - mTouchX;							         
	                if(Math.abs(mTouchOffsetX) > 20){
	                	mTouchX = newX;
	                	DontCallUnlocking = false; 	
	                }
				}
				return true;
			}
		};
		
		// Two tiles side by side in a 546x97 image. It is registered first among the touch areas
		// and attached last, so it is drawn over the header and the list.
		GetMore = new AnimatedSprite(getX(10),getY(20), get_animatedSprite_region(546, 97, "store/main/getmore.png", 2, 1), mVertexBufferObjectManager) {
			
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {

				// DOWN gives the click sound and UP switches the activity to scene 2; a move does
				// nothing.
				if(pSceneTouchEvent.getAction() == MotionEvent.ACTION_DOWN){
					if(Settings.SoundsEnable)
						ClickSound.play();
				}else if(pSceneTouchEvent.getAction() == MotionEvent.ACTION_UP){
					cxt.setScene(2); 
				}
				return true;
			}
			@Override
			protected void onManagedUpdate(float pSecondsElapsed) {

				super.onManagedUpdate(pSecondsElapsed);

				// PlayGrowing starts false, so the scale first falls from 1. It reverses just past
				// each limit, so a full cycle takes about 80 updates, and its speed depends on the
				// frame rate rather than on time.
				if (PlayScale < 0.9)
					PlayGrowing = true;
				else if (PlayScale > 1.1)
					PlayGrowing = false;

				if (!PlayGrowing)
					PlayScale -= 0.005;
				else
					PlayScale += 0.005;
				setScale(PlayScale);

				super.onManagedUpdate(pSecondsElapsed);
			}
			
          };
		
         
        // From here the timer drives doSetPos, and WAIT lets onSceneTouchEvent pass touches to the
        // detector.
        registerUpdateHandler(thandle);
		mState = STATE_WAIT;
        setSize();
        initDialogs();
        AttachChilds();
    }
    
    
    /**
     * All sizes are layout units put through getX and getY. Items are 250 tall on 280 spacing,
     * which leaves a 30-unit gap, while UnlockAll is 350 tall above buckets at 360.
     */
    public void setSize(){
		
		coinsBox.setSize(getX(231), getY(81));
		
		UnlockAll.setSize(getX(510), getY(350));
		adOns.setSize(getX(510), getY(250));
		funFaces.setSize(getX(510), getY(250));
		buckets.setSize(getX(510), getY(250));
		toys.setSize(getX(510), getY(250));
		themes.setSize(getX(510), getY(250));
		spices.setSize(getX(510), getY(250));
		flavours.setSize(getX(510), getY(250));
		toppings.setSize(getX(510), getY(250));
		
		GetMore.setSize(getX(231), getY(81));
		
		headSprite.setSize(getX(540), getY(230));
	}
    
    /**
     * accel is the smoothed scroll speed in pixels per second, and accel1 and accel0 are the two
     * previous smoothed values. t0 is the time in milliseconds of the last speed sample.
     */
    private double accel, accel1, accel0;
	private long t0;
	
	/**
	 * Gets touches no registered area consumed. DOWN and MOVE are swallowed while disabled;
	 * otherwise a touch during a glide stops it before the event goes to the detector.
	 */
	@Override
	public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
		
		Log.i("test","mState "+ mState);
		if(pSceneTouchEvent.getAction() == MotionEvent.ACTION_DOWN){
			
			if(mState != STATE_DISABLE){
				if (mState == STATE_MOMENTUM){

					// doSetPos does nothing while accel is 0, so clearing all three speeds halts
					// the glide on the next tick and keeps old samples out of the next drag's
					// average.
					accel = 0.0;
					accel1 = 0.0;
					accel0 = 0.0;
					mState = STATE_WAIT;
				}
			}else
				return true;
			
		    mScrollDetector.onTouchEvent(pSceneTouchEvent);
		
		}else if(pSceneTouchEvent.getAction() == MotionEvent.ACTION_UP){
			// The release finishes the scroll, so the glide can be stopped by the next touch.
			mScrollDetector.onTouchEvent(pSceneTouchEvent);
		}else{
			
			
			if(mState != STATE_DISABLE){
				if (mState == STATE_MOMENTUM){
					
					accel = 0.0;
					accel1 = 0.0;
					accel0 = 0.0;
					mState = STATE_WAIT;
				}
			}else
				return true;
			mScrollDetector.onTouchEvent(pSceneTouchEvent);
		}
		return true;
	
	}


	/**
	 * Setting t0 here makes the first onScroll measure its time from the start of the drag.
	 */
	@Override
	public void onScrollStarted(ScrollDetector pScollDetector, int pPointerID, float pDistanceX, float pDistanceY) {
		touchUp = false;
		t0 = System.currentTimeMillis();
		mState = STATE_SCROLLING;
		Log.d("test", "Scroll Started");
		
	}

	/**
	 * The list is never moved here: this only updates accel, and doSetPos turns accel into
	 * movement on each tick, both while dragging and after release.
	 */
	@Override
	public void onScroll(ScrollDetector pScollDetector, int pPointerID, float pDistanceX, float pDistanceY) {
			        
	        long dt = System.currentTimeMillis() - t0;
	        Log.i("test","Scrolling dt "+dt);

	        // When two events come in the same millisecond the sample is skipped to avoid dividing
	        // by zero. t0 is kept, so the next sample's time includes this one, but this event's
	        // distance is not added.
	        if (dt != 0){

	                // Turns distance per millisecond into pixels per second and averages it with
	                // the two previous smoothed values. For example, 10 pixels in 16 ms gives s =
	                // 625; with accel0 = 0 and accel1 = 300, accel = 925 / 3, about 308, then
	                // accel0 becomes 300 and accel1 308.
	                double s = (double) pDistanceY / dt * 1000.0;
	                accel = (accel0 + accel1 + s) / 3.0;

	                Log.d("test","accel "+ accel + " accel0 "+ accel0+ " accel1 "+ accel1);
	                
	                accel0 = accel1;
	                accel1 = accel;

	                t0 = System.currentTimeMillis();

	                mState = STATE_SCROLLING;
	        }

		
	}

	/**
	 * accel is left as it is, so doSetPos keeps moving the list with the last smoothed speed.
	 */
	@Override
	public void onScrollFinished(ScrollDetector pScollDetector, int pPointerID, float pDistanceX, float pDistanceY) {
		Log.i("test", "Scroll finished");
		mState = STATE_MOMENTUM;
		touchUp = true;
	}
	
	// Moves the item list by the remaining scroll momentum on each timer tick
	protected synchronized void doSetPos(){

		// A zero speed marks the list at rest; every stop path sets accel to 0.
		if (accel != 0.0){

			Log.d("test","mCurrentY "+mCurrentY);
			// The bounds are clamped before setPosition, so an overshoot from the previous tick is
			// never drawn. 290 is the resting top position, and -WRAPPER_HEIGHT is how far up the
			// list may go.
			if(mCurrentY > 290.0f) {
				mCurrentY = 290.0f;
				mState = STATE_WAIT;
				accel = 0.0;
				accel1 = 0.0;
				accel0 = 0.0;
			}
			// After a clamp accel is 0, so ny below is 0 and the -1..1 branch runs in the same
			// call.
			if(mCurrentY < -WRAPPER_HEIGHT) {
				mCurrentY = -WRAPPER_HEIGHT;
				mState = STATE_WAIT;
				accel = 0.0;
				accel1 = 0.0;
				accel0 = 0.0;
			}
			// The x of 20 and both y limits are raw camera units and do not pass through getX or
			// getY, unlike the sprite positions.
			mWrapper.setPosition(20, mCurrentY);

			// The history is set to the cap as well, so any later average also starts from the
			// capped value.
			if(accel < 0.0 && accel < -MAX_ACCEL) {
				accel = -MAX_ACCEL;
				accel1 = -MAX_ACCEL;
				accel0 = -MAX_ACCEL;
			}
			if(accel > 0.0 && accel > MAX_ACCEL) {
				accel = MAX_ACCEL;
				accel1 = MAX_ACCEL;
				accel0 = MAX_ACCEL;
			}
			// Step for this tick in pixels; for example, a speed of 1200 moves the list 10 pixels.
			double ny = accel / FREQ_D;

			Log.i("test", "ny " + ny);
			// Below one pixel per tick, that is |accel| of 120 or less, the glide ends and the
			// state returns to WAIT.
			if(ny >= -1.0 && ny <= 1.0){
				mState = STATE_WAIT;
				accel = 0.0;
				accel1 = 0.0;
				accel0 = 0.0;

			}else{

				// A NaN or infinite step is never added to mCurrentY, but friction is still
				// applied.
				if(!Double.isNaN(ny) && !Double.isInfinite(ny))
					mCurrentY += ny;
				// Only accel decays; accel0 and accel1 keep their values until a stop or a new
				// touch clears them.
				accel *= FRICTION;

				Log.d("test","accel At the End "+ accel);
			}
		}
	}


	@Override
	public void onAttached() {

		super.onAttached();

	}
	
	/**
	 * Attach order sets the drawing order: background, then the scrolling wrapper, then header,
	 * coin box and GetMore on top, so the list slides under the header. GetMore and headSprite are
	 * registered before the list items, so they are tested first where they overlap.
	 */
	public void AttachChilds(){
		
		
		this.attachChild(bg);
		
		coinsBox.attachChild(coinsText);
	
		// The 290 here must match the start value of mCurrentY and the upper limit in doSetPos, or
		// the list would jump on the first tick.
		mWrapper.setPosition(20, 290);
		mWrapper.attachChild(UnlockAll);
		mWrapper.attachChild(buckets);
		mWrapper.attachChild(adOns);
		mWrapper.attachChild(spices);
		mWrapper.attachChild(funFaces);
		mWrapper.attachChild(toppings);
		mWrapper.attachChild(toys);
		mWrapper.attachChild(flavours);
		mWrapper.attachChild(themes);
		this.attachChild(mWrapper);
		
		this.attachChild(headSprite);
		this.attachChild(coinsBox);
		this.attachChild(GetMore);
		this.registerTouchArea(GetMore);
		this.registerTouchArea(headSprite);
		
		// When everything is unlocked, UnlockAll shows tile 1 and is never registered, so it takes
		// no touches. Otherwise each category flag is checked on its own.
		if(Prefs.getunlockAll()){
			
			UnlockAll.setCurrentTileIndex(1);
			
			buckets.setCurrentTileIndex(2);
			adOns.setCurrentTileIndex(2);
			spices.setCurrentTileIndex(2);
			funFaces.setCurrentTileIndex(2);
			toys.setCurrentTileIndex(2);
			toppings.setCurrentTileIndex(2);
			flavours.setCurrentTileIndex(2);
			themes.setCurrentTileIndex(2);
			
		}else{
			this.registerTouchArea(UnlockAll);
			
			if(Prefs.getUnlockAllAdons()){
				adOns.setCurrentTileIndex(2);
			}
			if(Prefs.getUnlockAllBuckets()){
				buckets.setCurrentTileIndex(2);
			}
			if(Prefs.getUnlockAllSpices()){
				spices.setCurrentTileIndex(2);
			}
			if(Prefs.getUnlockAllFlavours()){
				flavours.setCurrentTileIndex(2);
			}
			if(Prefs.getUnlockAllToys()){
				toys.setCurrentTileIndex(2);
			}
			if(Prefs.getUnlockAllFunfaces()){
				funFaces.setCurrentTileIndex(2);
			}
			if(Prefs.getUnlockAllTopings()){
				toppings.setCurrentTileIndex(2);
			}
			if(Prefs.getUnlockAllThemes()){
				themes.setCurrentTileIndex(2);
			}
		}
		
		// Items are registered in both cases; for an owned item UnlockItem only plays the click.
		this.registerTouchArea(buckets);
		this.registerTouchArea(adOns);
		this.registerTouchArea(flavours);
		this.registerTouchArea(funFaces);
		this.registerTouchArea(toys);
		this.registerTouchArea(toppings);
		this.registerTouchArea(spices);
		this.registerTouchArea(themes);
		
		
		// Runs last so its copy includes every area registered above.
		this.showRating();
	}
	
	/**
	 * Makes one atlas per image, sized to the given width and height, loads it at once and records
	 * it in myTextures. The region starts at (0, 0).
	 */
	public TextureRegion get_Sprite_region(int width, int height, String name){
		
		BitmapTextureAtlas bgTex = new BitmapTextureAtlas(cxt.getTextureManager(), width, height, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		bgTex.load();
		myTextures.add(bgTex);
		return BitmapTextureAtlasTextureRegionFactory.createFromAsset(bgTex,cxt.getAssets(), name, 0, 0);
	}

	/**
	 * Splits the atlas into col by row tiles, which setCurrentTileIndex selects between.
	 */
	public TiledTextureRegion get_animatedSprite_region(int width, int height, String name, int col, int row){
	
		BitmapTextureAtlas bgTex = new BitmapTextureAtlas(cxt.getTextureManager(), width, height, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		bgTex.load();
		myTextures.add(bgTex);
		return BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(bgTex,cxt.getAssets(), name, 0, 0, col, row);
	}
	
	/**
	 * This returns true only if every recorded atlas reports being loaded to hardware. The count
	 * starts from zero on each call and is reset as soon as one atlas is not loaded.
	 */
	public boolean isAllTexuresLoaded(){
		// With an empty list the loop does not run and 0 equals 0, so the method returns true.
		boolean allLoaded = false;
		myTextureCount = 0;
		for(int i=0;i<myTextures.size();i++){
			if(!myTextures.get(i).isLoadedToHardware()){
                myTextureCount = 0;
				return allLoaded;
			}else{
				myTextureCount++;
			}
		}
		if(myTextureCount == myTextures.size())
    		allLoaded = true;
		
		return allLoaded;
	}
	
	 /**
	  * Runs on a release. It does nothing after a drag; otherwise it plays the click and then
	  * either starts the unlock-all purchase or spends coins on the touched category.
	  */
	 private void UnlockItem(final AnimatedSprite obj){
		 Log.d("PosY", MovingLayer.getY()+" do not call unlocking "+DontCallUnlocking );
		 if(DontCallUnlocking){
			 
			 if(Settings.SoundsEnable)
					ClickSound.play();
				
			if(obj == UnlockAll){
				
				// The activity flag is set before launching, so further taps do nothing while it
				// stays true. The result goes to the activity's listener with request code 10001.
				if(!cxt.doNotLaunchAsyncTask){
					cxt.doNotLaunchAsyncTask = true;
					cxt.mHelper.launchPurchaseFlow(cxt, "pop_corn_offer1", 10001, 
							cxt.mPurchaseFinishedListener, "");
				}
			}else if(obj.equals(buckets)){
				
				// Prices are 600 for buckets, 1000 for flavours and 500 for the others. The price
				// goes to Prefs.setCoins as a negative amount. If the item is already owned,
				// nothing happens and no toast is shown.
				if(Prefs.getCoins()>= 600 && !Prefs.getUnlockAllBuckets()){
						
					// Example: with 650 coins and buckets not owned, the tile changes, the flag is
					// stored and the label shows the balance Prefs reports after the charge. With
					// 550 coins the first test fails and the second holds, so only the toast
					// appears.
					buckets.setCurrentTileIndex(2);
					Prefs.setunlockAllBuckets();
					Prefs.setCoins(-600);
					coinsText.setText(Prefs.getCoins()+"");
					
				}else if(!Prefs.getUnlockAllBuckets()){
					cxt.makeToast("You dont have enough Coins to Purchase these Items. Get More Coins.");
				}
				
			}else if(obj.equals(adOns)){
				
				Log.i("Tester", "AdOns");
				
				// Costs 500; an owned category fails both tests and gets no toast.
				if(Prefs.getCoins()>= 500 && !Prefs.getUnlockAllAdons()){
					
					adOns.setCurrentTileIndex(2);
					Prefs.setunlockAllAdons();
					Prefs.setCoins(-500);
					coinsText.setText(Prefs.getCoins()+"");
				    
				}else if(!Prefs.getUnlockAllAdons()){
					cxt.makeToast("You dont have enough Coins to Purchase these Items. Get More Coins.");
				}
						
			}else if(obj.equals(funFaces)){
				
                // Costs 500, in the same pattern as buckets.
                if(Prefs.getCoins()>= 500 && !Prefs.getUnlockAllFunfaces()){
					
					funFaces.setCurrentTileIndex(2);
					Prefs.setunlockAllFunfaces();
					Prefs.setCoins(-500);
					coinsText.setText(Prefs.getCoins()+"");
				    
				}else if(!Prefs.getUnlockAllFunfaces()){
					cxt.makeToast("You dont have enough Coins to Purchase these Items. Get More Coins.");
				}
				
			}else if(obj.equals(flavours)){
				
                // Needs at least 1000 coins; exactly 1000 passes, since the test is
                // greater-or-equal.
                if(Prefs.getCoins()>= 1000 && !Prefs.getUnlockAllFlavours()){
					
					flavours.setCurrentTileIndex(2);
					Prefs.setunlockAllFlavours();
					Prefs.setCoins(-1000);
					coinsText.setText(Prefs.getCoins()+"");
				    
				}else if(!Prefs.getUnlockAllFlavours()){
					cxt.makeToast("You dont have enough Coins to Purchase these Items. Get More Coins.");
				}
				
			}else if(obj.equals(spices)){
				
                // Costs 500, in the same pattern.
                if(Prefs.getCoins()>= 500 && !Prefs.getUnlockAllSpices()){
					
					spices.setCurrentTileIndex(2);
					Prefs.setunlockAllSpices();
					Prefs.setCoins(-500);
					coinsText.setText(Prefs.getCoins()+"");
				 
				}else if(!Prefs.getUnlockAllSpices()){
					cxt.makeToast("You dont have enough Coins to Purchase these Items. Get More Coins.");
				}
				
			}else if(obj.equals(toys)){
				
                // Costs 500, in the same pattern.
                if(Prefs.getCoins()>= 500 && !Prefs.getUnlockAllToys()){
					
					toys.setCurrentTileIndex(2);
					Prefs.setunlockAllToys();
					Prefs.setCoins(-500);
					coinsText.setText(Prefs.getCoins()+"");
				   
				}else if(!Prefs.getUnlockAllToys()){
					cxt.makeToast("You dont have enough Coins to Purchase these Items. Get More Coins.");
				}
				
			}else if(obj.equals(themes)){
				
                // Costs 500; the check reads getUnlockAllThemes, and the setter called is
                // setunlockAllTheme.
                if(Prefs.getCoins()>= 500 && !Prefs.getUnlockAllThemes()){
					
					themes.setCurrentTileIndex(2);
					Prefs.setunlockAllTheme();
					Prefs.setCoins(-500);
					coinsText.setText(Prefs.getCoins()+"");
				 
				}else if(!Prefs.getUnlockAllThemes()){
					cxt.makeToast("You dont have enough Coins to Purchase these Items. Get More Coins.");
				}
				
			}else if(obj.equals(toppings)){
                
                // Costs 500; the check and setter both use the Topings spelling.
                if(Prefs.getCoins()>= 500 && !Prefs.getUnlockAllTopings()){
					
					toppings.setCurrentTileIndex(2);
					Prefs.setunlockAllTopings();
					Prefs.setCoins(-500);
					coinsText.setText(Prefs.getCoins()+"");
				   
				}else if(!Prefs.getUnlockAllTopings()){
					cxt.makeToast("You dont have enough Coins to Purchase these Items. Get More Coins.");
				}
                
            }
		}
	}
		
		/**
		 * Re-reads the balance from Prefs into the label, the same refresh UnlockItem does after
		 * each purchase.
		 */
		public void UpdateCoinsText(){
			coinsText.setText(Prefs.getCoins()+"");
		 }
	
	
     public void initDialogs(){

    }

	
	public void showRating(){
        // The copy is made only while bgGray has no parent and the rating flag is false. It copies
        // the areas by index and does not change the scene or its registered areas.
        if(!bgGray.hasParent() && !Prefs.getRating()){

			tempTouchList = new SmartList<ITouchArea>();
			for(int i=0; i<this.getTouchAreas().size(); i++)
				tempTouchList.add(this.getTouchAreas().get(i));
		}
		
	 }
	
	// Scales a coordinate from the 540x960 layout to the camera size
	public float getX(float value) {
		// Multiplying by 100 and dividing again cancels out, so the result is value / 540 of the
		// camera width; for example, getX(270) with a width of 720 gives 360.
		x = (float) (value / 540) * 100;
		return (x / 100) * Settings.cameraWidth;
	}

	/**
	 * Same as getX against the 960-unit height; for example, getY(480) with a height of 1280 gives
	 * 640.
	 */
	public float getY(float value) {
		y = (float) (value / 960) * 100;
		return (y / 100) * Settings.cameraHeight;
	}
		
}
