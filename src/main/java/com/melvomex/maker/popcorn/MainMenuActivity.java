/*
 * Runs the main menu as an AndEngine scene on a fixed 540x960 portrait camera, inside a layout
 * that holds both the render surface and an ad area. Resource loading builds one sprite per image,
 * then onCreateScene sizes, positions, animates and registers them as touch buttons for music,
 * sound, store, play and a developer page link. Saved preferences in Prefs seed the shared
 * Settings flags, and each toggle writes back to both. Dialogs are built while resources load and
 * shown later through myHandler messages: the daily bonus once per calendar date, and the exit
 * dialog on the back key.
 */
package com.melvomex.maker.popcorn;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.flurry.android.FlurryAgent;
import com.melvomex.maker.popcorn.MyDialogs.OnMyDialogClickListener;
import com.melvomex.maker.store.StoreActivity;
import com.tls.dynamicads.TenlogixAds;

import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.andengine.audio.music.Music;
import org.andengine.audio.music.MusicFactory;
import org.andengine.audio.sound.Sound;
import org.andengine.audio.sound.SoundFactory;
import org.andengine.engine.Engine;
import org.andengine.engine.camera.ZoomCamera;
import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.ScreenOrientation;
import org.andengine.engine.options.resolutionpolicy.FillResolutionPolicy;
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
import org.andengine.ui.activity.SimpleLayoutGameActivity;
import org.andengine.util.debug.Debug;

/**
 * Lifecycle order matters: onCreateEngineOptions runs inside super.onCreate, onCreateResources
 * (which calls loadResources) comes before onCreateScene, and onCreate/onStart wire the ad views
 * alongside.
 */
public class MainMenuActivity extends SimpleLayoutGameActivity {
	
    /**
     * Message codes for myHandler; they only need to be distinct, and its switch reacts to
     * showDailyBonusDialogId and showExitDialogId.
     */
    public static final int InitializeChartBoostId = 0;
	public static final int showAirpushId = 1;
	public static final int showDailyBonusDialogId = 2;
	public static final int showExitDialogId = 6;
	Scene scene;
	Engine myEngine;
	ZoomCamera myCamera;

	float x,y;

	String mExchangerID = "YOUR_EXCHANGER_ID";
	int mNativeXID = 0;
	String mNativeXAppName = "PopCorn";
	String mNativeXAdPlacement = "myAd";
	float cameraHeight;
	float cameraWidth;

	Sprite baground;
	Sound clicksound;
	AnimatedSprite store;
	AnimatedSprite music;
	Sprite popcorn;
	AnimatedSprite tenlogix;
	Sprite reale, reale2, logo, light, light2, play;
	AnimatedSprite sound;
	AnimatedSprite lightanim;
	Music bgMusic; 

	/**
	 * Counts onPause calls, so onResume can tell the first resume, when onCreateScene starts the
	 * music itself, from later ones that must resume it.
	 */
	int resume_counter;
	Handler myHandler;
	MyDialogs exitDialog,ratingDialog,dailybonus;

	/**
	 * Placement name passed to the TenlogixAds calls that take one.
	 */
	String AdPlace = "MainMenu";
	FrameLayout adsLayout;
	ImageView adcrossingbtn;
	Handler delayHandler;
	

	public EngineOptions onCreateEngineOptions() {
		DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);

		// The camera size is fixed whatever the display is, and Settings keeps a copy for other
		// classes.
		cameraHeight = 960;
		Settings.cameraHeight = 960;
		cameraWidth = 540;
		Settings.cameraWidth=540;

		myCamera = new ZoomCamera(0, 0, cameraWidth, cameraHeight);
		// FillResolutionPolicy stretches the 540x960 camera over the whole surface, so on a screen
		// that is not 9:16 the art is scaled unevenly.
		EngineOptions EO = new EngineOptions(true,ScreenOrientation.PORTRAIT_FIXED,new FillResolutionPolicy(),myCamera);
		
		EO.getAudioOptions().setNeedsMusic(true);
		EO.getAudioOptions().setNeedsSound(true);

		// Created during activity creation; engine and touch callbacks post here so the dialogs
		// are shown from this handler's thread rather than their own.
		myHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case showDailyBonusDialogId:
					dailybonus.showDialog();
					break;
					
				case showExitDialogId:
					TenlogixAds.getExitAd(AdPlace, MainMenuActivity.this);
					exitDialog.showDialog();
					break;
				}
				super.handleMessage(msg);
			}
		};

		TenlogixAds.enableAds(true, true, true, true, true, true, false, true);
		// Runs during super.onCreate, so ads are initialised before onStart hands the ad views to
		// TenlogixAds.onCreate.
		TenlogixAds.initTenlogixAds(this.getApplicationContext(), "Tenlogix", false, TenlogixAds.ScreenOrientation_Portrait);

		return EO;
	}

	@Override
	protected void onCreateResources() {
		// These prefixes apply to every later asset name, e.g. "logo.png" is read as gfx/logo.png
		// and "bg1.ogg" as mfx/bg1.ogg.
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
		MusicFactory.setAssetBasePath("mfx/");
		SoundFactory.setAssetBasePath("mfx/");
		// Kept in myEngine because MakeDialogs, reached through loadResources, passes it to each
		// MyDialogs.
		myEngine = mEngine;
		try {

			bgMusic = MusicFactory.createMusicFromAsset(getMusicManager(), this, "bg1.ogg");
			bgMusic.setLooping(true);

			clicksound = SoundFactory.createSoundFromAsset(getSoundManager(),this, "click.ogg");

		} catch (IOException e) {
			// A missing or unreadable audio file is only logged; loading carries on with the field
			// unassigned.
			Debug.e(e);
		}
		loadResources();
	}

	public void loadResources() {
		// Sized exactly to the camera so mainmenu.png fits at the origin.
		BitmapTextureAtlas atlas = new BitmapTextureAtlas(getTextureManager(),540,960);
		atlas.load();

		// Prefs must be initialised before the getMusic/getSounds reads at the end of this method
		// and before any button or dialog writes to it.
		Prefs.InitializePrefs(this);
		TextureRegion textR = BitmapTextureAtlasTextureRegionFactory.createFromAsset(atlas, this.getAssets(),"mainmenu.png", 0, 0);
		baground = new Sprite(0, 0, textR, getVertexBufferObjectManager());
		
		// These constructor coordinates are overwritten by setPosition; for music and sound they
		// differ (x 30 becomes 40, sound 320,860 becomes 410,861).
		logo = new Sprite(60, 50, get_Sprite_region(323, 171, "logo.png"),getVertexBufferObjectManager());
		light = new Sprite(-60, -200, get_Sprite_region(392, 525, "light.png"),getVertexBufferObjectManager());
		light2 = new Sprite(225, -200, get_Sprite_region(392, 525, "light.png"),getVertexBufferObjectManager());
		// The 676x515 image split into 2 columns gives two 338x515 frames, which is why setsize
		// uses 338 for this sprite.
		lightanim = new AnimatedSprite(130, 230, get_Animated_sprite(676, 515,2, 1, "lightanim.png"), getVertexBufferObjectManager());
		reale = new Sprite(380, 75, get_Sprite_region(110, 112, "camerareel.png"),getVertexBufferObjectManager());
		reale2 = new Sprite(442, -5, get_Sprite_region(110, 112, "camerareel.png"),getVertexBufferObjectManager());
		popcorn = new Sprite(120, 430, get_Sprite_region(292, 398, "popcorn.png"),getVertexBufferObjectManager());
		// Tile 0 means music on, tile 1 off. Down only logs; Up flips Settings.MusicEnable, saves
		// it and plays or pauses bgMusic.
		music = new AnimatedSprite(30, 860, get_Animated_sprite(196, 101, 2, 1, "music.png"),getVertexBufferObjectManager()) {
			@Override
			public boolean onAreaTouched(TouchEvent pScentTouchEvent,float pTouchAreaLocalX, float pTouchArealocalY) {
				if (pScentTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
					FlurryAgent.logEvent("Music Button",true);
				}

				if (pScentTouchEvent.getAction() == TouchEvent.ACTION_UP) {
					if (Settings.SoundsEnable)
						clicksound.play();

					// Example: with music off, Up shows tile 0, sets and stores true, then plays;
					// a failure to play is caught, so the saved state still reads on.
					if (!Settings.MusicEnable) {
						music.setCurrentTileIndex(0);
						Settings.MusicEnable = true;
						Prefs.setMusic(true);
						try {
							bgMusic.play();
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						music.setCurrentTileIndex(1);
						Settings.MusicEnable = false;
						Prefs.setMusic(false);
						bgMusic.pause();
					}
				}
				return true;
			}
		};
		// Down shows the pressed tile 1; Up restores tile 0, records a rating through
		// Prefs.setRating and opens the developer page with ACTION_VIEW.
		tenlogix = new AnimatedSprite(128, 810,get_Animated_sprite(196, 101, 2, 1, "tlx.png"),getVertexBufferObjectManager()) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
					FlurryAgent.logEvent("Tenlogix",true);
					setCurrentTileIndex(1);
				}
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) {
					setCurrentTileIndex(0);
					FlurryAgent.logEvent("Tenlogix",true);
					String url = "https://play.google.com/store/apps/developer?id=Example+Games";
					Prefs.setRating();
					Intent i = new Intent(Intent.ACTION_VIEW);
					i.setData(Uri.parse(url));
					startActivity(i);
				}
				return true;
			}
		};
		
		// Down sets comingFromGamePlay, which onGettingAttached later reads; Up opens
		// PreparationActivity and finishes this activity, removing the menu from the back stack.
		play = new Sprite(210, 730, get_Sprite_region(120, 119, "play.png"),getVertexBufferObjectManager()){
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
					FlurryAgent.logEvent("play",true);
					Settings.comingFromGamePlay = true;
				}
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) {
					Log.d("DevLog", "preparation called");
					Intent i = new Intent(MainMenuActivity.this,PreparationActivity.class);
					startActivity(i);
					finish();
				}
				return true;
			}
		};
		// The click is heard only when turning sounds off, because it plays before the flag
		// clears; turning them on is silent.
		sound = new AnimatedSprite(320, 860, get_Animated_sprite(196, 101,2, 1, "sound.png"),getVertexBufferObjectManager()) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) {
					if (!Settings.SoundsEnable) {
						sound.setCurrentTileIndex(0);
						Settings.SoundsEnable = true;
						Prefs.setSounds(true);
					} else {
						clicksound.play();
						sound.setCurrentTileIndex(1);
						Settings.SoundsEnable = false;
						Prefs.setSounds(false);
					}
				}
				return true;
			}
		};
		// StoreActivity is opened without finishing, so the menu stays beneath it and
		// onPause/onResume pause and resume the music around the visit.
		store = new AnimatedSprite(320, 810, get_Animated_sprite(196, 101, 2,1, "store.png"), getVertexBufferObjectManager()) {
			@Override
			public boolean onAreaTouched(TouchEvent pScentTouchEvent,float pTouchAreaLocalX, float pTouchArealocalY) {
				if (pScentTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
					FlurryAgent.logEvent("store",true);
					setCurrentTileIndex(1);
				}

				if (pScentTouchEvent.getAction() == TouchEvent.ACTION_UP) {
					setCurrentTileIndex(0);
					if (Settings.SoundsEnable)
						clicksound.play();
					
					Intent i = new Intent(MainMenuActivity.this,StoreActivity.class);
					MainMenuActivity.this.startActivity(i);
				}
				return true;
			}
		};

		// Read after all buttons exist; onCreateScene uses these flags to pick each toggle's tile
		// and to start the music.
		Settings.MusicEnable = Prefs.getMusic();
		Settings.SoundsEnable = Prefs.getSounds();
		MakeDialogs();
	}

	protected Scene onCreateScene() {

		// Sizes are set before positions; both go through getX/getY, which return their input
		// unchanged.
		setsize();
		setPosition();

		if (Settings.MusicEnable) {
			music.setCurrentTileIndex(0);
			bgMusic.play();
		} else {
			music.setCurrentTileIndex(1);
		}

		// A click plays on entry whenever sounds are on.
		if (Settings.SoundsEnable) {
			sound.setCurrentTileIndex(0);
			clicksound.play();
		} else
			sound.setCurrentTileIndex(1);
		

		scene = new Scene();

		scene.attachChild(baground);
		scene.attachChild(logo);
		
		scene.attachChild(light);
		scene.attachChild(lightanim);
		// Swaps between its two frames every 650 ms, looping.
		lightanim.animate(650, true);
		
		scene.attachChild(popcorn);
		// The centre (100,486) in the light's local coordinates sits near the bottom of the
		// 392x525 image, so the beam swings from its base: 0 to 50 degrees over 2.2 s and back,
		// 4.4 s per cycle; light2 is mirrored and swings to -50.
		light.setRotationCenter(getX(100), getY(486));
		light.registerEntityModifier(new LoopEntityModifier(
				new SequenceEntityModifier(
						new RotationModifier(2.2f, 0, 50),
						new RotationModifier(2.2f, 50, 0))));
		light2.setFlippedHorizontal(true);
		scene.attachChild(light2);
		light2.setRotationCenter(getX(290), getY(486));
		light2.registerEntityModifier(new LoopEntityModifier(
				new SequenceEntityModifier(
						new RotationModifier(2.2f, 0, -50),
						new RotationModifier(2.2f, -50, 0))));

		scene.attachChild(music);
		scene.attachChild(reale);
		// (55,56) is the middle of the 110x112 reel, so it spins in place, one full turn every 1.8
		// s.
		reale.setRotationCenter(getX(55), getY(56));
		reale.registerEntityModifier(new LoopEntityModifier(
				new RotationModifier(1.8f, 0, 360)));
		scene.attachChild(reale2);
		reale2.setRotationCenter(getX(55), getY(56));
		reale2.registerEntityModifier(new LoopEntityModifier(
				new RotationModifier(1.8f, 0, 360)));

		
		scene.attachChild(tenlogix);
	
		scene.attachChild(play);
		scene.attachChild(sound);
		scene.attachChild(store);

		// Only these five get onAreaTouched; the other sprites are attached but not registered, so
		// they never receive touches.
		scene.registerTouchArea(music);
		scene.registerTouchArea(sound);
		scene.registerTouchArea(tenlogix);
		scene.registerTouchArea(store);
		scene.registerTouchArea(play);

		// Pulses the play button from 0.8 to 1 scale and back, 1.6 s per loop.
		play.registerEntityModifier(
				new LoopEntityModifier(
				new SequenceEntityModifier(
						new ScaleModifier(0.8f, 0.8f,1f),
						new ScaleModifier(0.8f, 1f, 0.8f))));


		myHandler.sendEmptyMessage(InitializeChartBoostId);
		// Runs once per scene creation and drives the daily bonus and rate-dialog checks.
		onGettingAttached();

		return scene;

	}

	@Override
	protected void onCreate(Bundle pSavedInstanceState) {
		super.onCreate(pSavedInstanceState);
		// findViewById works here only because super.onCreate has already inflated the layout from
		// getLayoutID.
		adsLayout = findViewById(R.id.adslayout);
		adcrossingbtn = findViewById(R.id.adcrossingbtn);
		delayHandler = new Handler();
		// The close button is taken out of the layout and handed to TenlogixAds in onStart;
		// clicking it hides the button and ad area for 3000 ms, then shows both again.
		adsLayout.removeView(adcrossingbtn);
		adcrossingbtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				adcrossingbtn.setVisibility(View.INVISIBLE);
				adsLayout.setVisibility(View.INVISIBLE);

				delayHandler.postDelayed(new Runnable() {

					@Override
					public void run() {
						adcrossingbtn.setVisibility(View.VISIBLE);
						adsLayout.setVisibility(View.VISIBLE);
					}

				}, 3000);
			}
		});

	}

	@Override
	protected void onStart() {
		// The analytics session opened here is closed in onStop, so each visible period gets one
		// session.
		FlurryAgent.onStartSession(this, Settings.FlurryID);
		FlurryAgent.setUseHttps(true);
		FlurryAgent.onPageView();
		super.onStart();
		// Called on every onStart, not only the first.
		TenlogixAds.onCreate(this, adsLayout, AdPlace, adcrossingbtn);

	}
	
	public void setPosition() {
		
		// Runs after construction, so these coordinates are the ones shown.
		baground.setPosition(getX(0), getY(0));
		logo.setPosition(getX(60), getY(50));		
		light.setPosition(getX(-60), getY(-200));
		light2.setPosition(getX(225), getY(-200));
		lightanim.setPosition(getX(130), getY(230));
		reale.setPosition(getX(380), getY(75));
		reale2.setPosition(getX(442), getY(-5));
		music.setPosition(getX(40), getY(860));
		tenlogix.setPosition(getX(128), getY(810));
		play.setPosition(getX(210), getY(730));
		sound.setPosition(getX(410), getY(861));
		store.setPosition(getX(320), getY(810));

	}
	public void setsize() {
		// The background fills the camera; the 98x101 buttons are one frame of their 196-wide
		// two-tile images.
		baground.setSize(cameraWidth, cameraHeight);
		logo.setSize(getX(323), getY(171));
		light.setSize(getX(392), getY(525));
		light2.setSize(getX(392), getY(525));
		lightanim.setSize(getX(338), getY(515));
		reale.setSize(getX(110), getY(112));
		reale2.setSize(getX(110), getY(112));
		music.setSize(getX(98), getY(101));
		tenlogix.setSize(getX(98), getY(101));
		play.setSize(getX(120), getY(119));
		sound.setSize(getX(98), getY(101));
		store.setSize(getX(98), getY(101));
	}
	// Coordinates are used unscaled on the fixed 540x960 camera.
	public float getX(float i) {
		return i;
	}
	
	public float getY(float i) {		
		return i;
	}
	
	/**
	 * Creates a separate atlas sized to the given width and height for one image and loads it at
	 * once; bilinear filtering smooths scaling and premultiplied alpha is used for blending.
	 */
	public TextureRegion get_Sprite_region(int w,int h, String imagename) {
		BitmapTextureAtlas btexatl = new BitmapTextureAtlas(getTextureManager(),w, h, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		btexatl.load();
		return BitmapTextureAtlasTextureRegionFactory.createFromAsset(btexatl,getAssets(), imagename, 0, 0);
	}
	/**
	 * The image is cut into col x row equal tiles, e.g. 196x101 with 2x1 gives two 98x101 frames.
	 */
	public TiledTextureRegion get_Animated_sprite(int w,int h, int col, int row, String imagename) {

		BitmapTextureAtlas btexatl = new BitmapTextureAtlas(getTextureManager(),w, h, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		btexatl.load();
		return BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(btexatl, getAssets(), imagename, 0, 0, col, row);
	}

	@Override
	protected int getLayoutID() {
		// This layout must hold the render surface id below plus adslayout and adcrossingbtn used
		// in onCreate.
		return R.layout.menutopads;
	}

	@Override
	protected int getRenderSurfaceViewID() {
		return R.id.xmllayoutRenderSurfaceView;
	}

    /**
     * Builds the exit, daily bonus and rating dialogs on myEngine, so it must run after myEngine
     * is assigned in onCreateResources.
     */
    public void MakeDialogs()
    {
  	   //ExitDialog  
     	
     	
     	exitDialog = new MyDialogs(MainMenuActivity.this, myEngine, true);
     	exitDialog.setMyBackground(476, 446, "dialogs/exitbg1.png",500, 400);
     	
     	OnMyDialogClickListener onPositiveButtonClick=new OnMyDialogClickListener() {
			
			@Override
			public void onMyClick() {
				// Clearing the flag means the next onGettingAttached will not offer the rate
				// dialog.
				Settings.comingFromGamePlay = false;
				MainMenuActivity.this.finish();
				
			}
		};
		exitDialog.setMyPositveButton(144, 72, 2, 1, "dialogs/exit.png", 100, 90, onPositiveButtonClick);
		
		
		
        OnMyDialogClickListener onNegativeButtonClick=new OnMyDialogClickListener() {
			
			@Override
			public void onMyClick() {
				exitDialog.dismissDialog();				
			}
		};
		exitDialog.setMyNegativeButton(144, 72, 2, 1,"dialogs/notnow.png" , 100, 90, onNegativeButtonClick);

		OnMyDialogClickListener onNeutralButtonClick=new OnMyDialogClickListener() {
			
			@Override
			public void onMyClick() {
				FlurryAgent.logEvent("Rateus",true);
				// getPackageName makes the market URI point at this app's own listing; the menu
				// then finishes like the exit button.
				String url = "market://details?id=" + getPackageName();
				Prefs.setRating();				
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setData(Uri.parse(url));
				startActivity(i);
				Settings.comingFromGamePlay = false;
				MainMenuActivity.this.finish();
				
			}
		};
		exitDialog.setMyNeutralButton(146, 72, 2, 1,"dialogs/rateus1.png" , 100, 90, onNeutralButtonClick);

        
		
		
		//DailyBonus Dialog
		dailybonus= new MyDialogs(MainMenuActivity.this, myEngine, true);
		dailybonus.setMyBackground(476, 446, "dialogs/dailybonusbg.png", 500, 400);
		
		OnMyDialogClickListener onBonusPositiveButtonClick = new OnMyDialogClickListener() {
					
					@Override
					public void onMyClick() {
						// Passes 50 to Prefs.setCoins, then closes the dialog.
						Prefs.setCoins(50);
						MainMenuActivity.this.dailybonus.dismissDialog();
						
					}
				};
				
				dailybonus.setMyPositveButton(144, 72, 2, 1, "dialogs/ok.png", 100, 90, onBonusPositiveButtonClick);



				//Rating Dialog
				
				ratingDialog = new MyDialogs(MainMenuActivity.this, myEngine, true);		
		    	ratingDialog.setMyBackground(476, 446, "dialogs/ratebg.png",500, 400);

		    	
		    	// Like opens this app's store listing and records the rating; the neutral button
		    	// only dismisses; Not now opens the Feedback activity before dismissing.
		    	OnMyDialogClickListener onRatingPositiveButtonClick=new OnMyDialogClickListener() {
					
					@Override
					public void onMyClick() {
						FlurryAgent.logEvent("Rateus",true);
						String url = "market://details?id=" + getPackageName();
						Prefs.setRating();				
						Intent i = new Intent(Intent.ACTION_VIEW);
						i.setData(Uri.parse(url));
						startActivity(i);
						ratingDialog.dismissDialog();

						
					}
				};
				ratingDialog.setMyPositveButton(196, 101, 2, 1, "dialogs/like.png", 100, 90, onRatingPositiveButtonClick);

				
				
				 OnMyDialogClickListener onRatingNeutralButtonClick= new OnMyDialogClickListener() {
								
								@Override
								public void onMyClick() {
									ratingDialog.dismissDialog();		
								}
							};
							ratingDialog.setMyNeutralButton(144, 72, 2, 1, "dialogs/yes.png", 100, 90, onRatingNeutralButtonClick);

							
							OnMyDialogClickListener onRatingNegativeButtonClick=new OnMyDialogClickListener() {
								@Override
								public void onMyClick() {
									startActivity(new Intent(MainMenuActivity.this, Feedback.class));
									ratingDialog.dismissDialog();					
								}
							};
							ratingDialog.setMyNegativeButton(144, 72, 2, 1, "dialogs/notnow.png", 100, 90, onRatingNegativeButtonClick);
							

			     
        
    }
	
	public void onGettingAttached() {
		Log.d("test", "dailybonus");
		// The date string changes once per calendar day: a stored value from an earlier day
		// differs, so today's value is saved first and the bonus queued; a second scene creation
		// that day finds equal strings and skips it.
		DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd");
		Date date = new Date();
		String ActualDate = dateFormat.format(date);
		if (!Prefs.getDate().equalsIgnoreCase(ActualDate)) {
			
			Prefs.setDate(ActualDate);
			myHandler.sendEmptyMessage(showDailyBonusDialogId);
			
			
		}

		Log.d("Tag", "Rating before call " + Settings.comingFromGamePlay);
		// firstTime flips on every call, false to true or true to false, so with
		// comingFromGamePlay set the rate dialog is shown only on calls where it lands on false,
		// i.e. every other call.
		if (!Settings.firstTime)
			Settings.firstTime = true;
		else
			Settings.firstTime = false;

		if (Settings.comingFromGamePlay) {
			if (!Settings.firstTime) {
				Log.d("Tag", "Rating after call " + Settings.comingFromGamePlay);
				TenlogixAds.ShowRateDialog(this);
			}
		}
		
	}

	@Override
	protected void onResume() {
		// Skipped on the first resume; later, music resumes only if enabled, and any failure is
		// ignored so the resume still completes.
		if (resume_counter > 0) {
			try {
				if (Settings.MusicEnable) {
					bgMusic.resume();
					bgMusic.setLooping(true);
				}
			} catch (Exception e) {
			}
		}
		super.onResume();
		TenlogixAds.onResume(this);
	}

	@Override
	protected void onPause() {
		// Counted before pausing so the next onResume knows this is not the first.
		resume_counter++;
		try {
			if (Settings.MusicEnable)
				bgMusic.pause();
		} catch (Exception e) {
		}
		super.onPause();
		TenlogixAds.onPause(this);

	}

	@Override
	public void onStop() {
		FlurryAgent.onEndSession(this);
		super.onStop();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		try {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				// The exit dialog is posted only while the menu scene is current and the dialog is
				// not already attached, so repeated back presses do not stack it; any exception is
				// logged.
				if ((myEngine.getScene() == scene)&& (!exitDialog.hasParent())) {
					myHandler.sendEmptyMessage(showExitDialogId);
				}
			}

		} catch (Exception e) {
			Log.e("OnKeyDown", "" + e);
		}
		return false;
	}
}
