/*
 * Runs the in-app store as an AndEngine activity. A loading scene stays up until a store scene and
 * an in-app purchase scene are both built and their textures loaded, and setScene then switches
 * between them. Google Play billing goes through IabHelper. A finished purchase of one of seven
 * known SKUs is consumed, and only a successful consumption grants its reward through Prefs.
 * Background music follows pause and resume, and makeToast lets other threads show a toast through
 * a UI-thread Handler.
 */
package com.melvomex.maker.store;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.melvomex.maker.popcorn.Prefs;
import com.melvomex.maker.popcorn.Settings;
import com.tls.inAppV3.IabHelper;
import com.tls.inAppV3.IabResult;
import com.tls.inAppV3.Purchase;

import java.io.IOException;

import org.andengine.audio.music.Music;
import org.andengine.audio.music.MusicFactory;
import org.andengine.audio.sound.Sound;
import org.andengine.audio.sound.SoundFactory;
import org.andengine.engine.camera.ZoomCamera;
import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.ScreenOrientation;
import org.andengine.engine.options.resolutionpolicy.FillResolutionPolicy;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.ui.activity.SimpleBaseGameActivity;
import org.andengine.util.debug.Debug;

public class StoreActivity extends SimpleBaseGameActivity {

	ZoomCamera myCamera;
	float cameraWidth, cameraHeight;
	Scene loadingscene;
	Music bgMusic;
	Sound clicksound;
	private StoreScene mStoreScene;
	private inAppScene inappScene;
	public static final String TAG = "InAppActivity";
	// The helper object
	public IabHelper mHelper;
	/**
	 * Cleared whenever a purchase flow ends or any activity result arrives, so another flow may
	 * begin.
	 */
	boolean doNotLaunchAsyncTask;
	static final int RC_REQUEST = 10001;
	/**
	 * Counts onPause calls, so onResume can tell a return to the activity from its first start.
	 */
	int resume_counter;
	Sprite loading;
	String msg;
	/**
	 * This is static, so each new activity instance replaces it in onCreateEngineOptions.
	 */
	static Handler mHandler;
	/**
	 * Set on the first loading-scene update so that both scenes are built only once.
	 */
	boolean isAllSceenInitialized;

	String base64EncodedPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";

	@Override
	public EngineOptions onCreateEngineOptions() {

		final DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		cameraHeight = 960;
		cameraWidth = 540;
		// The camera has a fixed 540 by 960 portrait size, and FillResolutionPolicy stretches it
		// over the whole screen.
		myCamera = new ZoomCamera(0, 0, cameraWidth, cameraHeight);
		final EngineOptions EO = new EngineOptions(true,
				ScreenOrientation.PORTRAIT_FIXED, new FillResolutionPolicy(),
				myCamera);
		EO.getAudioOptions().setNeedsMusic(true);
		EO.getAudioOptions().setNeedsSound(true);
		// Prefs is set up here, before onCreateResources and the scenes read it.
		Prefs.InitializePrefs(this);
		// AndEngine calls onCreateEngineOptions from onCreate on the UI thread, so this Handler
		// posts to the main looper and toasts run there.
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 0) {
					Log.d("show", "msg");
					// This reads the activity field msg, not the Message, so two quick makeToast
					// calls may both show the later text.
					Toast.makeText(StoreActivity.this, StoreActivity.this.msg,
							Toast.LENGTH_SHORT).show();
				}
			}
		};
		return EO;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		Log.d(TAG, "onActivityResult(" + requestCode + "," + resultCode + ","
				+ data);

		// Any result reaching the activity ends the current flow, so the flag is cleared before
		// the helper checks the request code.
		doNotLaunchAsyncTask = false;
		// Pass on the activity result to the helper for handling
		if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
			// not handled, so handle it ourselves
			super.onActivityResult(requestCode, resultCode, data);
		} else {
			Log.d(TAG, "onActivityResult handled by IABUtil.");
		}
	}

	@Override
	protected void onCreateResources() {
		// The base paths must be set before the factory calls below, because asset names resolve
		// relative to them.
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
		MusicFactory.setAssetBasePath("mfx/");
		SoundFactory.setAssetBasePath("mfx/");
		try {
			bgMusic = MusicFactory.createMusicFromAsset(getMusicManager(),
					this, "bg1.ogg");
			bgMusic.setLooping(true);
			clicksound = SoundFactory.createSoundFromAsset(getSoundManager(),
					this, "click.ogg");
		} catch (final IOException e) {
			// A failed music or sound load is only logged, and that field stays null.
			Debug.e(e);
		}

		loading = new Sprite(0, 0, get_Sprite(512, 960, "load.png"),
				getVertexBufferObjectManager());

		// Setup runs asynchronously, and its callback only logs the outcome.
		mHelper = new IabHelper(this, base64EncodedPublicKey);
		mHelper.enableDebugLogging(true);
		mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
			public void onIabSetupFinished(IabResult result) {
				Log.d(TAG, "Setup finished.");
				if (!result.isSuccess()) {
					complain("Problem setting up in-app billing: " + result);
					return;
				}
				Log.d(TAG, "Setup successful. Querying inventory.");
			}
		});

		// Consumption is the step that grants goods. For example, a consumed pop_corn_offer3
		// passes 500 to Prefs.setCoins, while pop_corn_offer1 calls Prefs.setunlockAll instead.
		mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
			public void onConsumeFinished(Purchase purchase, IabResult result) {
				Log.d(TAG, "Consumption finished. Purchase: " + purchase
						+ ", result: " + result);

				if (result.isSuccess()) {
					Log.d(TAG, "Consumption successful. Provisioning.");
					// Apply the effect of the consumed offer
					if (purchase.getSku().equals("pop_corn_offer1")) {
						Prefs.setunlockAll();
					} else if (purchase.getSku().equals("pop_corn_offer2")) {
						Prefs.setCoins(200);
					} else if (purchase.getSku().equals("pop_corn_offer3")) {
						Prefs.setCoins(500);
					} else if (purchase.getSku().equals("pop_corn_offer4")) {
						Prefs.setCoins(1000);
					} else if (purchase.getSku().equals("pop_corn_offer5")) {
						Prefs.setCoins(2000);
					} else if (purchase.getSku().equals("pop_corn_offer6")) {
						Prefs.setCoins(3000);
					} else if (purchase.getSku().equals("pop_corn_offer7")) {
						Prefs.setCoins(4000);
					}
				} else {
					complain("Error while consuming: " + result);
				}
				Log.d(TAG, "End consumption flow.");
			}
		};

		// Callback for when a purchase is finished
		mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
			public void onIabPurchaseFinished(IabResult result,
					Purchase purchase) {
				Log.d(TAG, "Purchase finished: " + result + ", purchase: "
						+ purchase);
				// The flow is over, with or without an activity result, so the next tap may start one.
				doNotLaunchAsyncTask = false;

				// A failed or cancelled purchase stops here, with nothing consumed or granted.
				if (result.isFailure()) {
					complain("Error purchasing: " + result);
					return;
				}
				// A false result here leaves the purchase unconsumed and grants nothing.
				if (!verifyDeveloperPayload(purchase)) {
					complain("Error purchasing. Authenticity verification failed.");
					return;
				}

				Log.d(TAG, "Purchase successful.");

				Log.d("InAppActivity",
						"Purchase is " + purchase.getSku()
								+ ". Starting item consumption.");
				// Only these seven SKUs are consumed, and any other SKU stays owned with no
				// reward.
				if (purchase.getSku().equals("pop_corn_offer1")) {
					mHelper.consumeAsync(purchase, mConsumeFinishedListener);
				} else if (purchase.getSku().equals("pop_corn_offer2")) {
					mHelper.consumeAsync(purchase, mConsumeFinishedListener);
				} else if (purchase.getSku().equals("pop_corn_offer3")) {
					mHelper.consumeAsync(purchase, mConsumeFinishedListener);
				} else if (purchase.getSku().equals("pop_corn_offer4")) {
					mHelper.consumeAsync(purchase, mConsumeFinishedListener);
				} else if (purchase.getSku().equals("pop_corn_offer5")) {
					mHelper.consumeAsync(purchase, mConsumeFinishedListener);
				} else if (purchase.getSku().equals("pop_corn_offer6")) {
					mHelper.consumeAsync(purchase, mConsumeFinishedListener);
				} else if (purchase.getSku().equals("pop_corn_offer7")) {
					mHelper.consumeAsync(purchase, mConsumeFinishedListener);
				}
			}
		};

		// Music starts once resources exist, and onResume restarts it only after a pause.
		if (Settings.MusicEnable)
			bgMusic.play();
	}

	@Override
	protected Scene onCreateScene() {

		loadingscene = new Scene();
		loadingscene.attachChild(loading);
		// Runs on every engine update of the loading scene. The first frame builds both scenes,
		// and later frames show the store scene once both report their textures loaded.
		loadingscene.registerUpdateHandler(new IUpdateHandler() {

			@Override
			public void reset() {

			}

			@Override
			public void onUpdate(float pSecondsElapsed) {
				if (!isAllSceenInitialized) {
					isAllSceenInitialized = true;
					mStoreScene = new StoreScene(StoreActivity.this);
					inappScene = new inAppScene(StoreActivity.this);
				} else {
					// Switch scenes once all textures of both scenes are loaded
					if (mStoreScene.isAllTexuresLoaded())
						if (inappScene.isAllTexuresLoaded())
							mEngine.setScene(mStoreScene);
				}
			}
		});

	
		return loadingscene;
	}

	@Override
	protected void onStart() {
		
		// Opens an analytics session and logs a Store event each time the activity starts.
		FlurryAgent.onStartSession(this, Settings.FlurryID);
		FlurryAgent.setUseHttps(true);
		FlurryAgent.onPageView();
		FlurryAgent.logEvent("Store");		
		
		super.onStart();
	}


	@Override
	protected synchronized void onResume() {
		try {
			// Skipped on the first resume, which comes before any pause and before the scenes
			// exist. Later resumes restart music if enabled and refresh the coin text. Any
			// exception is ignored.
			if (resume_counter > 0) {
				if (Settings.MusicEnable)
					bgMusic.play();
				mStoreScene.UpdateCoinsText();
			}
		} catch (Exception e) {
		}
		super.onResume();
	}

	@Override
	protected void onPause() {
		resume_counter++;
		if (bgMusic != null)
			bgMusic.pause();
		super.onPause();
	}

	@Override
	public void onBackPressed() {
		try {
			// Back from the purchase scene returns to the store scene. From any other scene the
			// activity finishes and the default back handling also runs.
			if (mEngine.getScene() == inappScene) {
				setScene(1);
				return;
			} else
				finish();

		} catch (Exception e) {
		}
		super.onBackPressed();
	}

	/**
	 * Each call builds a new atlas exactly width by Height, loads it and places the asset at 0,0,
	 * so the size must cover the image; the lock icon, for example, asks for 89 by 100. Atlases
	 * are never shared between calls.
	 */
	public TextureRegion get_Sprite(int width, int Height, String name) {
		BitmapTextureAtlas btexatlas;
		btexatlas = new BitmapTextureAtlas(getTextureManager(), width, Height,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		btexatlas.load();
		return BitmapTextureAtlasTextureRegionFactory.createFromAsset(
				btexatlas, getAssets(), name, 0, 0);
	}

	public IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener;

	public IabHelper.OnConsumeFinishedListener mConsumeFinishedListener;

	boolean verifyDeveloperPayload(Purchase p) {
		p.getDeveloperPayload();
		return true;
	}

	/**
	 * Returns true when either the mobile or the Wi-Fi network is connected. A missing network
	 * type yields null for that type, and any exception makes the method return false.
	 */
	public final boolean isInternetOn() {

		// get Connectivity Manager object to check connection
		boolean connected = false;
		try {
			ConnectivityManager connec = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

			// Check for network connections; a device may lack one of the two types.
			NetworkInfo mobile = connec.getNetworkInfo(ConnectivityManager.TYPE_MOBILE),
					wifi = connec.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			if (mobile != null && mobile.getState() == NetworkInfo.State.CONNECTED
					|| wifi != null && wifi.getState() == NetworkInfo.State.CONNECTED) {
				connected = true;
			} else if (mobile.getState() == NetworkInfo.State.DISCONNECTED
					|| wifi.getState() == NetworkInfo.State.DISCONNECTED) {
				// not connected to the internet
			}
		} catch (Exception e) {
			return false;
		}
		return connected;
	}

	void complain(String message) {
		Log.e(TAG, "****Error: " + message);
	}

	/**
	 * Callable from any thread: it stores the text, then asks the UI-thread handler to show it.
	 */
	public void makeToast(String msg) {
		this.msg = msg;
		mHandler.sendEmptyMessage(0);
	}

	/**
	 * A value of 1 shows the store scene and refreshes its coin text, 2 shows the purchase scene,
	 * and any other value does nothing. Both scenes must already have been built by the loading
	 * handler.
	 */
	public void setScene(int what) {
		if (what == 1) {
			mEngine.setScene(mStoreScene);
			mStoreScene.UpdateCoinsText();
		} else if (what == 2) {
			mEngine.setScene(inappScene);
		}
	}
}
