/*
 * Hosts the popcorn preparation flow on the AndEngine game loop. It sets up a fixed portrait
 * camera and loads the shared music, the click sound and a loading screen, and it shows that
 * loading scene first. On the loading scene's first update it builds the selection, mixing and
 * making scenes, and each later update posts a message to the main-thread handler, which switches
 * to the selection scene once. Scenes ask for later changes by sending an id to that same handler,
 * and they reach the shared sound and scene fields through this activity. The lifecycle methods
 * pause and resume the background music and pass events on to the ad and analytics libraries.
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
import com.tls.dynamicads.TenlogixAds;

import java.io.IOException;

import org.andengine.audio.music.Music;
import org.andengine.audio.music.MusicFactory;
import org.andengine.audio.sound.Sound;
import org.andengine.audio.sound.SoundFactory;
import org.andengine.engine.Engine;
import org.andengine.engine.camera.SmoothCamera;
import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.ScreenOrientation;
import org.andengine.engine.options.resolutionpolicy.FillResolutionPolicy;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.ui.activity.SimpleLayoutGameActivity;
import org.andengine.util.debug.Debug;

public class PreparationActivity extends SimpleLayoutGameActivity {

	/**
	 * Message ids read by myHandler; ids 3 to 5 switch scenes, while 0 and 2 are matched but take
	 * no action.
	 */
	public static final int InitializeChartBoostId = 0;

	public static final int showStartAppId = 2;
	public static final int SelectionSceneId = 3;
	public static final int MixingSceneId = 4;
	public static final int MakingSceneId = 5;
	SceneManager scenemanager;

	SelectionScene selectionScene;
	MixingScene mixingScene;
	MakingScene makingScene;

	Scene loadingscene;
	Sprite loading;
	AnimatedSprite loadinganimation;

	Handler delayHandler;
	Handler myDelayHandler;
	Engine myEngine;
	Handler myHandler;
	SmoothCamera myCamera;
	float cameraHeight;
	float cameraWidth;

	Sound clicksound;

	Music music;
	Music bgMusic;

	MyDialogs exitDialog;
	MyDialogs confirmationDialog;
	MyDialogs getproDialog;
	/**
	 * Counts pauses; a nonzero value tells onResume that it follows a pause, so the music has to
	 * be restarted there.
	 */
	int resume_counter;
	/**
	 * When true, the back key is consumed without showing the exit dialog.
	 */
	boolean stopLoadingDialog;

	/**
	 * Set on the first loading-scene update so the three scenes are built once, however many
	 * frames follow.
	 */
	boolean isInitializationCalled;

    /**
     * Placement name given to the ad library when it is set up and when an interstitial is
     * requested.
     */
    String AdPlace = "PreparationActivity";

    FrameLayout adsLayout;
    ImageView adcrossingbtn;


	@Override
	public EngineOptions onCreateEngineOptions() {

		DisplayMetrics displayMetrics = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		// The camera always uses a 540x960 virtual space whatever the display size;
		// FillResolutionPolicy stretches it to the surface, so every sprite position in the scenes
		// is in these units.
		cameraHeight = 960;
		cameraWidth = 540;

		// In SmoothCamera the last three values are the maximum X and Y scroll speeds and the
		// maximum zoom change per second.
		myCamera = new SmoothCamera(0, 0, cameraWidth, cameraHeight,
				98.0f, 45.0f, .7f);

		EngineOptions EO = new EngineOptions(true,
				ScreenOrientation.PORTRAIT_FIXED, new FillResolutionPolicy(),
				myCamera);
		EO.getAudioOptions().setNeedsMusic(true);
		EO.getAudioOptions().setNeedsSound(true);

		myDelayHandler = new Handler();

		// Created during activity setup, so messages are handled on the main thread; update-thread
		// and touch code send ids here to change scenes.
		myHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {

				case InitializeChartBoostId:

					break;

				case showStartAppId:
					break;
		
				// This message is sent on each loading-scene update after the scenes exist, so it
				// can arrive more than once before the switch takes effect. Only the first one,
				// while the loading scene shows, requests the ad and switches.
				case SelectionSceneId:
					if (mEngine.getScene() != loadingscene)
						break;
					TenlogixAds.getInterestitial(AdPlace, PreparationActivity.this);
					scenemanager.setScene(selectionScene);
					break;
				// Sent by the selection scene's next button.
				case MixingSceneId:
					scenemanager.setScene(mixingScene);
					break;

				case MakingSceneId:
					scenemanager.setScene(makingScene);
					break;

				}

				super.handleMessage(msg);
			}

		};
		return EO;
	}

	@Override
	protected void onCreateResources() {

		// These factory base paths are global; SelectionScene sets the same bitmap path again
		// before it loads its own images.
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
		MusicFactory.setAssetBasePath("mfx/");
		SoundFactory.setAssetBasePath("mfx/");
		myEngine = this.mEngine;

		try {
			// bg1.ogg loops for as long as it plays; click.ogg is the sound that scene buttons
			// play through clicksound.
			bgMusic = MusicFactory.createMusicFromAsset(
					this.getMusicManager(), this, "bg1.ogg");
			bgMusic.setLooping(true);
			music = MusicFactory.createMusicFromAsset(this.getMusicManager(),
					this, "pop.ogg");
			clicksound = SoundFactory.createSoundFromAsset(
					this.getSoundManager(), this, "click.ogg");
		} catch (IOException e) {
			Debug.e(e);
		}

		// Play background music on start
		if (Settings.MusicEnable) {
			bgMusic.play();
		}
		Log.d("Testing", "Music" + Settings.MusicEnable);

		// Each region gets its own atlas sized exactly to its image, through get_Sprite_region.
		loading = new Sprite(0, 0, get_Sprite_region(540, 960,
				"loading/loading.png"), getVertexBufferObjectManager());

		// The 990x86 strip is split into 3 columns, so each frame is 330x86; onAttached starts a
		// looping animation at 520 ms per frame as soon as the sprite joins the loading scene.
		loadinganimation = new AnimatedSprite(100, 550,
				get_Animated_sprite(990, 86, 3, 1, "loading/loadinganimate.png"),
				getVertexBufferObjectManager()) {
			@Override
			public void onAttached() {
				this.animate(520, true);
				super.onAttached();
			}
		};
	}

	@Override
	protected Scene onCreateScene() {
		loadingscene = new Scene();
		loadingscene.attachChild(loading);
		loadingscene.attachChild(loadinganimation);

		scenemanager = new SceneManager(mEngine);
		// Runs on every engine frame while the loading scene is current: the first frame builds
		// the scenes, and each frame after that posts SelectionSceneId.
		loadingscene.registerUpdateHandler(new IUpdateHandler() {
			@Override
			public void reset() {
			}
			@Override
			public void onUpdate(float pSecondsElapsed) {
				// runOnUpdateThread queues the work on the engine's update thread, where the scene
				// constructors create sprites and load textures.
				runOnUpdateThread(new Runnable() {
					@Override
					public void run() {
						if (!isInitializationCalled) {

							isInitializationCalled = true;
							callinitialization();

						} else {
							myHandler.sendEmptyMessage(SelectionSceneId);
						}

					}
				});
			}
		});
		
		// The dialogs are built here once mEngine exists; they are shown later, for example
		// exitDialog from onKeyDown.
		MakeDialogs();
		return loadingscene;
	}

	public void unloadSceneTextureAtlases(Scene myScene) {
	}

	/**
	 * Builds three dialogs, each with a background and two buttons. The exit dialog's positive
	 * button returns to MainMenuActivity and finishes this activity, and the store dialog's
	 * positive button opens a store page. Every other button only dismisses its dialog.
	 */
	public void MakeDialogs() {
		exitDialog = new MyDialogs(PreparationActivity.this, mEngine, true);

		exitDialog.setMyBackground(476, 446, "dialogs/gomainmenu.png", 476, 446);

		MyDialogs.OnMyDialogClickListener onexitPositiveButtonClick = new MyDialogs.OnMyDialogClickListener() {
			@Override
			public void onMyClick() {			
				Intent i = new Intent(PreparationActivity.this,
						MainMenuActivity.class);
				PreparationActivity.this.startActivity(i);
				PreparationActivity.this.finish();
			}
		};
		exitDialog.setMyPositveButton(144, 72, 2, 1, "dialogs/yes.png", 100,
				90, onexitPositiveButtonClick);
		MyDialogs.OnMyDialogClickListener onexitNegativeButtonClick = new MyDialogs.OnMyDialogClickListener() {
			@Override
			public void onMyClick() {			
				exitDialog.dismissDialog();
			}
		};
		exitDialog.setMyNegativeButton(144, 72, 2, 1, "dialogs/notnow.png", 100,
				90, onexitNegativeButtonClick);
	
		confirmationDialog = new MyDialogs(PreparationActivity.this, mEngine,
				true);
		confirmationDialog.setMyBackground(476, 446, "dialogs/utilize.png",
				476, 446);
		MyDialogs.OnMyDialogClickListener onconfirmPositiveButtonClick = new MyDialogs.OnMyDialogClickListener() {
			@Override
			public void onMyClick() {
				confirmationDialog.dismissDialog();
			}
		};
		confirmationDialog.setMyPositveButton(144, 72, 2, 1,
				"dialogs/continue.png", 100, 90, onconfirmPositiveButtonClick);
		MyDialogs.OnMyDialogClickListener onconfirmNegativeButtonClick = new MyDialogs.OnMyDialogClickListener() {
			@Override
			public void onMyClick() {
				confirmationDialog.dismissDialog();
			}
		};
		confirmationDialog.setMyNegativeButton(144, 72, 2, 1,
				"dialogs/notnow.png", 100, 90, onconfirmNegativeButtonClick);
		
		getproDialog = new MyDialogs(PreparationActivity.this,
				mEngine, true);

		getproDialog.setMyBackground(500, 400, "dialogs/getpro.png", 500,
				400);

		MyDialogs.OnMyDialogClickListener onGetProConfirmPositiveButtonClick = new MyDialogs.OnMyDialogClickListener() {

			@Override
			public void onMyClick() {
				
				getproDialog.dismissDialog();

				String url = "market://details?id=com.melvomex.maker.cookiepro";
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setData(Uri.parse(url));
				startActivity(i);


		
				getproDialog.dismissDialog();
			}

		};

		getproDialog.setMyPositveButton(300, 90, 2, 1, "dialogs/yes.png",
				150, 90, onGetProConfirmPositiveButtonClick);

		MyDialogs.OnMyDialogClickListener onGetProConfirmNegativeButtonClick = new MyDialogs.OnMyDialogClickListener() {

			@Override
			public void onMyClick() {
				getproDialog.dismissDialog();
			}
		};

		getproDialog.setMyNegativeButton(300, 90, 2, 1, "dialogs/notnow.png",
				150, 90, onGetProConfirmNegativeButtonClick);
    }

	@Override
	protected void onCreate(final Bundle pSavedInstanceState) {
		super.onCreate(pSavedInstanceState);

        // These views come from R.layout.topads, which the superclass sets as the content view
        // inside super.onCreate, so these lookups must come after that call.
        adsLayout = findViewById(R.id.adslayout);
        adcrossingbtn = findViewById(R.id.adcrossingbtn);

        delayHandler = new Handler();


        // The close button is taken out of the ad layout here and passed to the ad library
        // together with the layout in onStart.
        adsLayout.removeView(adcrossingbtn);
        // Hide the ad area for a few seconds when the close button is tapped
        adcrossingbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                adcrossingbtn.setVisibility(View.INVISIBLE);
                adsLayout.setVisibility(View.INVISIBLE);

                // After 3000 ms both views are shown again; each tap schedules its own restore.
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

	
		// Prefs is set up with this context before setFirstSession uses it.
		Prefs.InitializePrefs(this);

		Prefs.setFirstSession();

		// The analytics session opened here is ended in onStop, so every start is matched by one
		// stop.
		FlurryAgent.onStartSession(this, Settings.FlurryID);
		FlurryAgent.setUseHttps(true);
        FlurryAgent.onPageView();

        super.onStart();
        TenlogixAds.onCreate(PreparationActivity.this,adsLayout,AdPlace,adcrossingbtn);
	}

	@Override
	protected void onResume() {

		// Skipped on the first resume, since onCreateResources starts the music. Later resumes
		// follow a pause that paused it, and any exception is logged and ignored so that resuming
		// still goes on.
		if (resume_counter > 0) {
			try {
				if (Settings.MusicEnable) {
					bgMusic.play();
					bgMusic.setLooping(true);
				}
			} catch (Exception e) {
				Log.d("Error", "Error in    " + e);
			}
		}
		

		super.onResume();
        TenlogixAds.onResume(PreparationActivity.this);
	}

	@Override
	protected void onPause() {
		// Incremented on every pause so that the next onResume restarts the music.
		resume_counter++;
		try {
			if (Settings.MusicEnable) {
				bgMusic.pause();
			}
		} catch (Exception e) {
			Log.d("Error", "Error in    " + e);
		}
		super.onPause();
        TenlogixAds.onPause(PreparationActivity.this);
	}

	

	@Override
	public void onStop() {
		FlurryAgent.onEndSession(this);
		super.onStop();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed whether or not the dialog is already up, because a dialog with a parent
		// is already on screen. If the dialog call throws, the method falls through and returns
		// false, as it does for every other key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			try {
				if (!exitDialog.hasParent()) {
					Log.d("Testing", "DialogPrepaprtionactivity");
					if (stopLoadingDialog) {
					} else
						exitDialog.showDialog();
				}
				return true;
			} catch (Exception e) {
			}
		}

		return false;
	}

	/**
	 * Allocates a new atlas the size of one image, loads it to the GPU and places the image at
	 * 0,0, so width and height must be at least the image's size.
	 */
	public TextureRegion get_Sprite_region(int width, int height, String name) {
		BitmapTextureAtlas btexatl = new BitmapTextureAtlas(getTextureManager(),
				width, height, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		btexatl.load();

		return BitmapTextureAtlasTextureRegionFactory.createFromAsset(btexatl,
				getAssets(), name, 0, 0);
	}

	/**
	 * Works like get_Sprite_region but splits the image into col by row equal tiles; for example,
	 * 990x86 with 3 by 1 gives 330x86 frames.
	 */
	public TiledTextureRegion get_Animated_sprite(int width, int height,
			int col, int row, String name) {
		BitmapTextureAtlas btexatl = new BitmapTextureAtlas(getTextureManager(),
				width, height, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		btexatl.load();
		return BitmapTextureAtlasTextureRegionFactory
				.createTiledFromAsset(btexatl, getAssets(), name, 0, 0, col,
						row);
	}

	/**
	 * The three scenes are built in this order and kept in fields, so the handler can switch to
	 * them and scenes can reach one another, as SelectionScene does with mixingScene.
	 */
	public void callinitialization() {

		selectionScene = new SelectionScene(this);


		mixingScene = new MixingScene(this);

		makingScene = new MakingScene(this);

	}

	@Override
	protected int getLayoutID() {
		// This layout must contain the render surface view as well as the adslayout and
		// adcrossingbtn views that onCreate looks up.
		return R.layout.topads;
	}

	@Override
	protected int getRenderSurfaceViewID() {
	return R.id.xmllayoutRenderSurfaceView;
	}

}
