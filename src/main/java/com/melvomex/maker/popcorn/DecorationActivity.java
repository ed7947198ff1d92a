/*
 * Runs the popcorn decorating screen, a fixed 540×960 portrait AndEngine scene where the player
 * picks items from seven categories, places them over the popcorn, and then eats, shares or saves
 * the result. loadResources builds every sprite and touch handler, and onCreateScene stacks them
 * into layers. Category buttons fill a four-slot strip that the arrow buttons page, and the public
 * add methods take an item number and either swap the single bucket or theme texture or push a
 * draggable sprite onto largeItems. The next button moves from the first four categories to the
 * last three, then through the utilize or confirmation dialog and getRatings into the rating
 * dialog, whose OK swaps the editing controls for the sharing bar. Dialogs and toasts go through
 * myHandler, and screen-capture callbacks drive the wallpaper, share and two-shot eating flows.
 */
package com.melvomex.maker.popcorn;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.tls.dynamicads.TenlogixAds;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.andengine.audio.music.Music;
import org.andengine.audio.music.MusicFactory;
import org.andengine.audio.sound.Sound;
import org.andengine.audio.sound.SoundFactory;
import org.andengine.engine.Engine;
import org.andengine.engine.camera.ZoomCamera;
import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.ScreenOrientation;
import org.andengine.engine.options.resolutionpolicy.FillResolutionPolicy;
import org.andengine.entity.Entity;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.entity.util.ScreenCapture;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.font.FontFactory;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.ui.activity.SimpleLayoutGameActivity;
import org.andengine.util.debug.Debug;

public class DecorationActivity extends SimpleLayoutGameActivity {
	/**
	 * The fixed camera size set in onCreateEngineOptions; addToys uses half of each, 270 and 480,
	 * as the drop point of a new toy.
	 */
	float cameraWidth,cameraHeight;
	Engine myEngine;
	ZoomCamera myCamera;
	/**
	 * Filled once with the real display size; the two eating captures use its pixel width and
	 * height, while TakeScreenShot uses the sizes held in Settings.
	 */
	DisplayMetrics displaymetrics;
	SceneManager sceneManager;
	FrameLayout adsLayout;
	ImageView adcrossingbtn;
	/**
	 * scr serves TakeScreenShot and the first eating shot, scr2 only the second eating shot; both
	 * must be attached to the scene to capture, which onCreateScene does.
	 */
	private ScreenCapture scr,scr2;
	/**
	 * Each atlas backs one sprite that is never replaced; addBuckets and addThemes clear and
	 * refill the atlas so that same sprite shows the newly picked art.
	 */
	BitmapTextureAtlas bucketatlas,themesatlas;
	private Font mFont,mFont2;
	public MyDialogs exitDialog,utilizeDialog,getProDialog,ratingDialog,confirmationDialog;
	/**
	 * myHandler is built in onCreateEngineOptions and receives the message ids below, so dialogs
	 * and toasts are shown from the activity's thread rather than from the engine's touch
	 * handling.
	 */
	Handler myHandler,delayHandler;
	/**
	 * myHandler's switch acts on showUtilizeDialogId, showExitDialogId and showToastId.
	 */
	public static final int showUtilizeDialogId=1,showExitDialogId=2,showToastId=3,showFacebookAuthId=4,InitializeChartBoostId=5;
	Sound clicksound;
	Music bgMusic;
	/**
	 * message holds the text of the next toast; fileName is "PopCorn", the number from
	 * Prefs.getFileName and ".png", and capture callbacks rebuild it after each shot.
	 */
	private String PathName,fileName,message;
	Sprite strip,shownextbtn,popcorn,bucketsprite,themessprite; 
	/**
	 * Two-tile buttons: frame 0 is the normal look and frame 1 marks the pressed button or, for
	 * the seven category buttons, the active category that the arrow buttons read.
	 */
	AnimatedSprite buckets,spices,toys,funfaces,themes,adons,topings,prevbutton,nextbutton,undobutton,Eat,Restart,RateUs,Wallpaper
	,NextShare,PrevShare,Share;
	/**
	 * Items in largeItems are attached here, so undo and the eating shot act on this layer's
	 * children.
	 */
	Entity Mainlayer;//layer on which the player can put his items
	/**
	 * Filled as buckets, spices, toys, funfaces, themes, adons, topings, the same order as the
	 * addItemsCount slots 0 to 6; the first four show first and the last three after the first
	 * next press.
	 */
	ArrayList<AnimatedSprite> buttonArray;
	Scene descene;
	Entity bucketlayer,itemlayer,themeslayer,buttonlayer;
	/**
	 * itemStart and itemEnd bound an inclusive window of four item indexes, e.g. 4..7 for the
	 * second page. Only bucket and funface paging moves them, and those category buttons start
	 * them at the first page.
	 */
	int itemStart=0,itemEnd=3,resume_counter;
	/**
	 * utilizeallitem turns true after the first next press; callExitDialog gates the back key's
	 * exit dialog; itemused holds the result of the used-flag scan in shownextbtn.
	 */
	boolean utilizeallitem=false,callExitDialog=true,itemused=false,seconditem=false,seconditemused=false
			,CheckSecondShot;
	/**
	 * Placed sprites in the order they were added; the scene picks the last matching one first,
	 * and undo removes the last one.
	 */
	ArrayList<AddItems> largeItems;
	ArrayList<Buckets> bucketsArray;
	ArrayList<Spices> spicesArray;
	ArrayList<Toys> toysArray;
	ArrayList<Funfaces> funfacesArray;
	ArrayList<Themes> themesArray;
	ArrayList<Topings> topingsArray;
	ArrayList<Adons> adonsArray;
	/**
	 * Lives only inside an add method; each one sets it to null once the sprite is in largeItems.
	 */
	AddItems tempSprite;
	/**
	 * Scoring example: a bucket adds 4, two more buckets add 1 each, and a first toy adds 4,
	 * giving 10 and setting slots 0 and 2 to 1.
	 */
	int addItemsCount[],addItemCount;//a used flag for each category, and the score of added items
	Sprite bg,bg2,SharingBar;
	/**
	 * Set when the exit dialog's yes is pressed; it then blocks item picking in the scene and the
	 * back key.
	 */
	boolean doNotTouch;
	/**
	 * Time the first eating capture finished; onManagedUpdate waits 1000 ms from it before the
	 * second shot.
	 */
	private long firstShotTime;
	 private Text goldCoinText1,goldCoinText2,goldCoinText3,goldCoinsTextTotal;
	/**
	 * Sum of the three coin values from getRatings, saved through Prefs.setCoins when the rating
	 * dialog's OK is pressed.
	 */
	int totalCoins;
	private boolean isSdCardAvailable;
	private String FilePathTemp;
	String AdPlace="DecorationActivity";
	
	/**
	 * Every coordinate in this class is in the 540×960 camera space, which FillResolutionPolicy
	 * stretches over the whole surface; music and sound are enabled so the music and sound
	 * factories in onCreateResources can load their files.
	 */
	@Override
	public EngineOptions onCreateEngineOptions() {
		
		// Real screen pixels, kept for the eating captures, which save at display resolution
		// rather than camera resolution.
		displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		cameraHeight=960;
		cameraWidth=540;
		myCamera=new ZoomCamera(0, 0, cameraWidth, cameraHeight);
		
		EngineOptions EO = new EngineOptions(true, ScreenOrientation.PORTRAIT_FIXED,
				new FillResolutionPolicy(), myCamera);
		EO.getAudioOptions().setNeedsMusic(true);
		EO.getAudioOptions().setNeedsSound(true);
		
		// Created here, on the thread that builds the activity, so messages sent from the engine's
		// touch handlers run the dialog and toast code on that thread.
		myHandler=new Handler()
		{
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case showUtilizeDialogId :
					utilizeDialog.showDialog();
					break;
				case showExitDialogId :
					exitDialog.showDialog();
					break;
				case showToastId :
					// Reads the message field when the message is handled, so two MakeToast calls
					// before it runs would both show the later text.
					Toast.makeText(DecorationActivity.this, message, Toast.LENGTH_SHORT).show();
					break;
				}
				super.handleMessage(msg);
			}
		};
		return EO;
	}
	/**
	 * Base paths come first because every later asset name is relative to them; music and the
	 * click sound load before loadResources, which may start bgMusic at once.
	 */
	@Override
	protected void onCreateResources()
	{
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
		MusicFactory.setAssetBasePath("mfx/");
		SoundFactory.setAssetBasePath("mfx/");
		FontFactory.setAssetBasePath("font/");
		myEngine=mEngine;
		try {
			bgMusic=MusicFactory.createMusicFromAsset(getMusicManager(), this, "bg1.ogg");
			bgMusic.setLooping(true);
			clicksound=SoundFactory.createSoundFromAsset(getSoundManager(), this, "click.ogg");
			
		} catch (IOException e) {
			Debug.e(e);
		}
		
		scr=new ScreenCapture();
		scr2=new ScreenCapture();
		loadResources();
		
		// Every capture path is built from FilePathTemp and fileName, and both are set only when
		// storage is mounted.
		isSdCardAvailable = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);

		  // Without mounted storage FilePathTemp and fileName stay null, and only a toast reports
		  // it.
		  if (isSdCardAvailable) 
		  {
			  
			  FilePathTemp =  Environment.getExternalStorageDirectory().getPath()+ "/TempPopCorn/";
			  File folderTemp=new File(FilePathTemp);
			  // mkdirs creates TempPopCorn and any missing parents, and does nothing if the folder
			  // exists.
			  folderTemp.mkdirs();  
			  Integer x = Prefs.getFileName();
			  
			  // For example, a stored number 7 gives "PopCorn7.png" inside TempPopCorn.
			  fileName = "PopCorn"+x.toString()+".png";
		  } 
		   else
		    {
		   		MakeToast("SD Card not found.");
		    }
	}
	/**
	 * Hands the text to the handler through the message field and returns at once; the toast
	 * appears later on the handler's thread.
	 */
	public void MakeToast(String Msg)
	{
		message = Msg;
		myHandler.sendEmptyMessage(showToastId);
	}
	
	
	/**
	 * Builds every font, text, layer, list and sprite with its touch handler, then the large-item
	 * atlases and dialogs; onCreateScene only arranges what this method created, so it must run
	 * first.
	 */
	public void loadResources()
	{

		// Two sizes of one font, 55 for the coin total and 40 for the three coin lines, each baked
		// into a 230×230 texture in white.
		mFont = FontFactory.createFromAsset(getFontManager(),
				getTextureManager(), 230, 230, getAssets(),
				"JOINTBYPIZZADUDE.ttf", 55f, true, Color.rgb(255, 255, 255));
		mFont.load();
		mFont2 = FontFactory.createFromAsset(getFontManager(),
				getTextureManager(), 230, 230, getAssets(),
				"JOINTBYPIZZADUDE.ttf", 40f, true, Color.rgb(255, 255, 255));
		mFont2.load();
		// Each coin text holds up to 10 characters; getRatings attaches them to the rating dialog
		// and sets their values.
		goldCoinText1 = new Text(280f, 460f,mFont2, "20",10, getVertexBufferObjectManager());
		goldCoinText2 = new Text(280f, 495f,mFont2, "20",10, getVertexBufferObjectManager());
		goldCoinText3 = new Text(280f, 530f,mFont2, "20",10, getVertexBufferObjectManager());
		goldCoinsTextTotal = new Text(235f, 590f,mFont, "20",10, getVertexBufferObjectManager());
		
		
		themeslayer=new Entity();
		bucketlayer=new Entity();
		buttonlayer=new Entity();
		itemlayer=new Entity();
		buttonArray=new ArrayList<AnimatedSprite>();
		largeItems=new ArrayList<AddItems>();
		Mainlayer=new Entity();
		bucketsArray=new ArrayList<Buckets>();
		spicesArray=new ArrayList<Spices>();
		toysArray=new ArrayList<Toys>();
		funfacesArray=new ArrayList<Funfaces>();
		themesArray=new ArrayList<Themes>();
		topingsArray=new ArrayList<Topings>();
		adonsArray=new ArrayList<Adons>();
		// One used flag per category, all 0 at start; shownextbtn treats any 0 as an unused
		// category.
		addItemsCount=new int[7];
		//music
		if(Settings.MusicEnable){
			bgMusic.play();
		}
		
		
		// Full-screen loading cover attached when eating starts and removed again if a capture
		// fails.
		bg2=new Sprite(0f,0f,get_Sprite(540, 960, "loading/loading.png"),getVertexBufferObjectManager());
		bg2.setSize(540f, 960f);

		
		strip=new Sprite(80, 200, get_Sprite(440, 107,"strip.png"), getVertexBufferObjectManager());
		strip.setSize(400, 107);
		// The popcorn art depends on Settings.fl_number, chosen before this screen opens.
		popcorn=new Sprite(50f,320f,get_Sprite(452, 240, "decoration/popcorn/pops-0"+Settings.fl_number+".png"),getVertexBufferObjectManager());
		bg=new Sprite(0,0,get_Sprite(540, 960, "bg.png"), getVertexBufferObjectManager());
		// Pages the item strip back for whichever category button shows frame 1; only one does, so
		// at most one block below runs.
		prevbutton=new AnimatedSprite(0, 200,get_Animated_sprite(466, 296, 2, 1, "buttons/previous.png"), getVertexBufferObjectManager())
		{
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
					final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				if(pSceneTouchEvent.getAction()==TouchEvent.ACTION_UP)
				{
					if (Settings.SoundsEnable) {
						clicksound.play();
					}
					if (buckets.getCurrentTileIndex() == 1) 
					{
						// Stepping back from 4..7 gives 0..3; from 0..3 it would give -4..-1,
						// which the check resets to 0..3.
						itemStart -= 4;
						itemEnd = itemStart + 3;
						if (itemStart < 0) {
							itemStart = 0;
							itemEnd = 3;
						}
						for (int i = 0; i < bucketsArray.size(); i++) 
						{
							descene.unregisterTouchArea(bucketsArray.get(i));
						}
						itemlayer.detachChildren();
						for (int i = itemStart; i <= itemEnd; i++) 
						{
							itemlayer.attachChild(bucketsArray.get(i));
						}
					}
					// Categories with eight items have two fixed pages, so going back always shows
					// items 0 to 3.
					if (spices.getCurrentTileIndex() == 1) 
					{
						itemlayer.detachChildren();
						for (int i = 0; i < 4; i++) 
						{
							itemlayer.attachChild(spicesArray.get(i));
						}
					}
					if (toys.getCurrentTileIndex() == 1) 
					{
						itemlayer.detachChildren();
						for (int i = 0; i < 4; i++) 
						{
							itemlayer.attachChild(toysArray.get(i));
						}
					}
					if (funfaces.getCurrentTileIndex() == 1) 
					{
						itemStart -= 4;
						itemEnd = itemStart + 3;
						if (itemStart < 0) {
							itemStart = 0;
							itemEnd = 3;
						}
						itemlayer.detachChildren();
						for (int i = itemStart; i <= itemEnd; i++) 
						{
							itemlayer.attachChild(funfacesArray.get(i));
						}
					}
					if (themes.getCurrentTileIndex() == 1) 
					{
						itemlayer.detachChildren();
						for (int i = 0; i < 4; i++) 
						{
							itemlayer.attachChild(themesArray.get(i));
						}
					}
					if (adons.getCurrentTileIndex() == 1) 
					{
						itemlayer.detachChildren();
						for (int i = 0; i < 4; i++) 
						{
							itemlayer.attachChild(adonsArray.get(i));
						}
					}
					if (topings.getCurrentTileIndex() == 1) 
					{
						itemlayer.detachChildren();
						for (int i = 0; i < 4; i++) 
						{
							itemlayer.attachChild(topingsArray.get(i));
						}
						return true;
					}
					}
					return true;
				}
		};
		
		// Pages the item strip forward for the active category; buckets and funfaces move a
		// four-item window and clamp it at the list end, the rest jump to items 4 to 7.
		nextbutton=new AnimatedSprite(450, 200,get_Animated_sprite(466, 296, 2, 1,"buttons/next.png"), getVertexBufferObjectManager())
		{
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
					final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				if(pSceneTouchEvent.getAction()==TouchEvent.ACTION_UP){
					if (Settings.SoundsEnable) {
						clicksound.play();
					}
					// Stepping forward from 8..11 of 12 buckets gives 12..15, which is clamped to
					// 8..11.
					if (buckets.getCurrentTileIndex() == 1) 
					{
						itemStart += 4;
						itemEnd += 4;
						if (itemEnd > bucketsArray.size() - 1) {
							itemEnd = bucketsArray.size() - 1;
							itemStart = itemEnd - 3;
						}
						for (int i = 0; i < bucketsArray.size(); i++) 
						{
							descene.unregisterTouchArea(bucketsArray.get(i));
						}
						itemlayer.detachChildren();
						for (int i = itemStart; i <= itemEnd; i++) 
						{
							itemlayer.attachChild(bucketsArray.get(i));
						}
					}
					// Spices, toys, themes, adons and toppings have eight items each, so forward
					// always shows the second page, items 4 to 7.
					if (spices.getCurrentTileIndex() == 1) 
					{
						itemlayer.detachChildren();
						for (int i = 4; i < 8; i++) 
						{
							itemlayer.attachChild(spicesArray.get(i));
						}
					}
					if (toys.getCurrentTileIndex() == 1) 
					{
						itemlayer.detachChildren();
						for (int i = 4; i < 8; i++) 
						{
							itemlayer.attachChild(toysArray.get(i));
						}
					}
					if (funfaces.getCurrentTileIndex() == 1) 
					{
						// With 16 funfaces, 0..3 steps through 4..7 and 8..11 to 12..15; one more
						// step gives 16..19, which is clamped back to 12..15.
						itemStart += 4;
						itemEnd += 4;
						if (itemEnd > funfacesArray.size() - 1) {
							itemEnd = funfacesArray.size() - 1;
							itemStart = itemEnd - 3;
						}
						itemlayer.detachChildren();
						for (int i = itemStart; i <= itemEnd; i++) 
						{
							itemlayer.attachChild(funfacesArray.get(i));
						}
					}
					if (themes.getCurrentTileIndex() == 1) 
					{
						itemlayer.detachChildren();
						for (int i = 4; i < 8; i++) 
						{
							itemlayer.attachChild(themesArray.get(i));
						}
					}
					if (adons.getCurrentTileIndex() == 1) 
					{
						itemlayer.detachChildren();
						for (int i = 4; i < 8; i++) 
						{
							itemlayer.attachChild(adonsArray.get(i));
						}
					}
					if (topings.getCurrentTileIndex() == 1) 
					{
						itemlayer.detachChildren();
						for (int i = 4; i < 8; i++) 
						{
							itemlayer.attachChild(topingsArray.get(i));
						}
						return true;
					}
					}
					return true;
				}
		};
		
		// Both arrow images are drawn at 100×100 whatever the tile size.
		nextbutton.setSize(100,100);
		prevbutton.setSize(100,100);
		
		////////////////////////////////////////////////////
		buckets=new AnimatedSprite(40f,70f,get_Animated_sprite(214, 119, 2, 1, "buttons/buckets.png"), getVertexBufferObjectManager())
		{
			// The bucket category button: pressing shows the strip and arrows, releasing makes it
			// the active category and shows its first four buckets.
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
					final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				
				// The strip and arrows start hidden in onCreateScene and are shown by a press on
				// any category button.
				if(pSceneTouchEvent.getAction()==TouchEvent.ACTION_DOWN){
					
					
					strip.setVisible(true);
					prevbutton.setVisible(true);
					nextbutton.setVisible(true);
					
					
					
				}
				if(pSceneTouchEvent.getAction()==TouchEvent.ACTION_UP){
					if (Settings.SoundsEnable) {
						clicksound.play();
					}
					
					// Sets this button to frame 1 and all others to frame 0, keeping exactly one
					// active category for the arrow buttons to test.
					for(int i=0;i<buttonArray.size();i++){
						if(buttonArray.get(i)==this){
							buttonArray.get(i).setCurrentTileIndex(1);
						}
						else
						{
							buttonArray.get(i).setCurrentTileIndex(0);
						}
					}
					// Always shows the first page, items 0..3, and starts the paging window there.
					itemStart=0;itemEnd=3;
					// Clearing itemlayer first drops the previous category's items before the new
					// page is attached.
					itemlayer.detachChildren();
					for(int i=0;i<=3;i++){
						itemlayer.attachChild(bucketsArray.get(i));
					}
					return true;
				}
				return true;
			}
		};
		// Unlike buckets and funfaces, the spices button leaves itemStart and itemEnd alone, since
		// spices paging uses fixed ranges.
		spices=new AnimatedSprite(160f,70f,get_Animated_sprite(214, 119, 2, 1, "buttons/spices.png"), getVertexBufferObjectManager())
		{
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
					final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				
				if(pSceneTouchEvent.getAction()==TouchEvent.ACTION_DOWN){
					
					
					strip.setVisible(true);
					prevbutton.setVisible(true);
					nextbutton.setVisible(true);
					
					
					
				}
				if(pSceneTouchEvent.getAction()==TouchEvent.ACTION_UP){
					if (Settings.SoundsEnable) {
						clicksound.play();
					}
					for(int i=0;i<buttonArray.size();i++){
						if(buttonArray.get(i)==this){
							buttonArray.get(i).setCurrentTileIndex(1);
						}
						else
						{
							buttonArray.get(i).setCurrentTileIndex(0);
						}
					}
					itemlayer.detachChildren();
					for(int i=0;i<=3;i++){
						itemlayer.attachChild(spicesArray.get(i));
					}
					return true;
				}
				return true;
			}
		};
		// Same pattern as spices: activates the toys category and shows its first four toys.
		toys=new AnimatedSprite(280f,70f,get_Animated_sprite(214, 119, 2, 1, "buttons/toys.png"), getVertexBufferObjectManager())
		{
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
					final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				
				if(pSceneTouchEvent.getAction()==TouchEvent.ACTION_DOWN){
					
					
					strip.setVisible(true);
					prevbutton.setVisible(true);
					nextbutton.setVisible(true);
					
					
				}
				if(pSceneTouchEvent.getAction()==TouchEvent.ACTION_UP){
					if (Settings.SoundsEnable) {
						clicksound.play();
					}
					for(int i=0;i<buttonArray.size();i++){
						if(buttonArray.get(i)==this){
							buttonArray.get(i).setCurrentTileIndex(1);
						}
						else
						{
							buttonArray.get(i).setCurrentTileIndex(0);
						}
					}
					itemlayer.detachChildren();
					for(int i=0;i<=3;i++){
						itemlayer.attachChild(toysArray.get(i));
					}
					return true;
				}
				return true;
			}
		};
		
		// Activates funfaces and resets the shared paging window to 0..3, so a window left by
		// bucket paging does not carry over.
		funfaces=new AnimatedSprite(400f,70f,get_Animated_sprite(214, 119, 2, 1, "buttons/funfaces.png"), getVertexBufferObjectManager())
		{
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
					final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				
				if(pSceneTouchEvent.getAction()==TouchEvent.ACTION_DOWN){
					
					
					strip.setVisible(true);
					prevbutton.setVisible(true);
					nextbutton.setVisible(true);
					
					
				}
				if(pSceneTouchEvent.getAction()==TouchEvent.ACTION_UP){
					if (Settings.SoundsEnable) {
						clicksound.play();
					}
					for(int i=0;i<buttonArray.size();i++){
						if(buttonArray.get(i)==this){
							buttonArray.get(i).setCurrentTileIndex(1);
						}
						else
						{
							buttonArray.get(i).setCurrentTileIndex(0);
						}
					}
					itemStart=0;itemEnd=3;
					itemlayer.detachChildren();
					for(int i=0;i<=3;i++){
						itemlayer.attachChild(funfacesArray.get(i));
					}
					return true;
				}
				return true;
			}
		};
		
		// The themes button is only registered as a touch area after the first next press,
		// together with adons and toppings.
		themes=new AnimatedSprite(100f,70f,get_Animated_sprite(214, 119, 2, 1, "buttons/themes.png"), getVertexBufferObjectManager())
		{
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
					final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				
				if(pSceneTouchEvent.getAction()==TouchEvent.ACTION_DOWN){
					
					
					strip.setVisible(true);
					prevbutton.setVisible(true);
					nextbutton.setVisible(true);
					
					
				}
				if(pSceneTouchEvent.getAction()==TouchEvent.ACTION_UP){
					if (Settings.SoundsEnable) {
						clicksound.play();
					}
					for(int i=0;i<buttonArray.size();i++){
						Log.d("Check", "valueof i" + i);
						if(buttonArray.get(i)==this){
							buttonArray.get(i).setCurrentTileIndex(1);
						}
						else
						{
							buttonArray.get(i).setCurrentTileIndex(0);
						}
					}
					itemlayer.detachChildren();
					
					for(int i=0;i<=3;i++){
						itemlayer.attachChild(themesArray.get(i));
					}
					return true;
				}
				return true;
			}
		};
		// Activates adons and shows its first four items; registered only in the second stage.
		adons=new AnimatedSprite(230f,70f,get_Animated_sprite(214, 119, 2, 1, "buttons/adons.png"), getVertexBufferObjectManager())
		{
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
					final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				
				if(pSceneTouchEvent.getAction()==TouchEvent.ACTION_DOWN){
					
					
					strip.setVisible(true);
					prevbutton.setVisible(true);
					nextbutton.setVisible(true);
					
					
				}
				if(pSceneTouchEvent.getAction()==TouchEvent.ACTION_UP){
					if (Settings.SoundsEnable) {
						clicksound.play();
					}
					for(int i=0;i<buttonArray.size();i++){
						if(buttonArray.get(i)==this){
							buttonArray.get(i).setCurrentTileIndex(1);
						}
						else
						{
							buttonArray.get(i).setCurrentTileIndex(0);
						}
					}
					itemlayer.detachChildren();
					for(int i=0;i<=3;i++){
						itemlayer.attachChild(adonsArray.get(i));
					}
					return true;
				}
				return true;
			}
		};
		// Activates toppings and shows its first four items; registered only in the second stage.
		topings=new AnimatedSprite(360f,70f,get_Animated_sprite(214, 119, 2, 1, "buttons/toppings.png"), getVertexBufferObjectManager())
		{
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
					final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				
				if(pSceneTouchEvent.getAction()==TouchEvent.ACTION_DOWN){
					
					
					strip.setVisible(true);
					prevbutton.setVisible(true);
					nextbutton.setVisible(true);
					
					
				}
				if(pSceneTouchEvent.getAction()==TouchEvent.ACTION_UP){
					if (Settings.SoundsEnable) {
						clicksound.play();
					}
					for(int i=0;i<buttonArray.size();i++){
						if(buttonArray.get(i)==this){
							buttonArray.get(i).setCurrentTileIndex(1);
						}
						else
						{
							buttonArray.get(i).setCurrentTileIndex(0);
						}
					}
					itemlayer.detachChildren();
					for(int i=0;i<=3;i++){
						itemlayer.attachChild(topingsArray.get(i));
					}
					return true;
				}
				return true;
			}
		};
		
		//sharing bar buttons
		SharingBar=new Sprite(35,100,get_Sprite(472, 122, "buttons/bar-01.png"), getVertexBufferObjectManager()){
			// Attaching the bar to the scene, done by the rating dialog's OK, also attaches and
			// registers its first page: Eat, Restart and both arrows.
			@Override
			public void onAttached() {
				SharingBar.attachChild(Eat);
				SharingBar.attachChild(Restart);
				SharingBar.attachChild(PrevShare);
				SharingBar.attachChild(NextShare);
				descene.registerTouchArea(Eat);
				descene.registerTouchArea(Restart);
				descene.registerTouchArea(NextShare);
				descene.registerTouchArea(PrevShare);

				super.onAttached();
			}
			@Override
			public void onDetached() {
			}
		};
		
		// Toggles the sharing bar between the Eat and Restart page and the Share, Wallpaper and
		// RateUs page; the arrows are reattached each time so both pages keep them.
		NextShare=new AnimatedSprite(410, 15,get_Animated_sprite(466, 296, 2, 1,"buttons/next.png"), getVertexBufferObjectManager()){
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
					final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				if(pSceneTouchEvent.getAction()==TouchEvent.ACTION_DOWN){
					setScale(1.2f);
				}
				else if(pSceneTouchEvent.getAction()==TouchEvent.ACTION_UP)
				{
					FlurryAgent.logEvent("NextShare");
					setScale(1f);
					if (Settings.SoundsEnable) {
						clicksound.play();
					}
					// Eat having a parent means the first page is showing; detachChildren removes
					// all five children before the other page is attached.
					if(Eat.hasParent())
					{
						SharingBar.detachChildren();
						SharingBar.attachChild(Share);
						SharingBar.attachChild(Wallpaper);
						SharingBar.attachChild(RateUs);
						SharingBar.attachChild(PrevShare);
						SharingBar.attachChild(NextShare);
						descene.unregisterTouchArea(Eat);
						descene.unregisterTouchArea(Restart);
						descene.registerTouchArea(Share);
						descene.registerTouchArea(Wallpaper);
						descene.registerTouchArea(RateUs);
					}
					else if(Share.hasParent()){
						SharingBar.detachChildren();
						SharingBar.attachChild(Eat);
						SharingBar.attachChild(Restart);
						SharingBar.attachChild(PrevShare);
						SharingBar.attachChild(NextShare);
						descene.registerTouchArea(Eat);
						descene.registerTouchArea(Restart);
						descene.unregisterTouchArea(Share);
						descene.unregisterTouchArea(Wallpaper);
						descene.unregisterTouchArea(RateUs);
					}
				}
				return true;
			}
		};
		// With only two pages this toggles exactly as NextShare does, whichever page is showing.
		PrevShare=new AnimatedSprite(-30, 15,get_Animated_sprite(466, 296, 2, 1,  "buttons/previous.png"), getVertexBufferObjectManager()){
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
					final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				if(pSceneTouchEvent.getAction()==TouchEvent.ACTION_DOWN){
					setScale(1.2f);
				}
				else if(pSceneTouchEvent.getAction()==TouchEvent.ACTION_UP)
				{
					setScale(1f);
					
					FlurryAgent.logEvent("PrevShare");
					if (Settings.SoundsEnable) {
						clicksound.play();
					}
					if(Eat.hasParent())
					{
						SharingBar.detachChildren();
						SharingBar.attachChild(Share);
						SharingBar.attachChild(Wallpaper);
						SharingBar.attachChild(RateUs);
						SharingBar.attachChild(PrevShare);
						SharingBar.attachChild(NextShare);
						descene.unregisterTouchArea(Eat);
						descene.unregisterTouchArea(Restart);
						descene.registerTouchArea(Share);
						descene.registerTouchArea(Wallpaper);
						descene.registerTouchArea(RateUs);
					}
					else if(Share.hasParent()){
						SharingBar.detachChildren();
						SharingBar.attachChild(Eat);
						SharingBar.attachChild(Restart);
						SharingBar.attachChild(PrevShare);
						SharingBar.attachChild(NextShare);
						descene.registerTouchArea(Eat);
						descene.registerTouchArea(Restart);
						descene.unregisterTouchArea(Share);
						descene.unregisterTouchArea(Wallpaper);
						descene.unregisterTouchArea(RateUs);
					}
				}
				return true;
			}
		};
		NextShare.setSize(100, 100);
		PrevShare.setSize(100, 100);
		// Starts eating: the first capture of the whole decoration, a loading cover, and a touch
		// lock on this button until a capture fails.
		Eat=new AnimatedSprite(120, 25,get_Animated_sprite(140, 69, 2, 1, "buttons/eat.png"), getVertexBufferObjectManager()){
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
					final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				if(pSceneTouchEvent.getAction()==TouchEvent.ACTION_DOWN){
					setCurrentTileIndex(1);
				}
				else if(pSceneTouchEvent.getAction()==TouchEvent.ACTION_UP)
				{FlurryAgent.logEvent("Eat");
				setCurrentTileIndex(0);
					if (Settings.SoundsEnable) {
						clicksound.play();
					}
					
					setCurrentTileIndex(0);
					
					// The next file number feeds both the eating background name, such as "7.png",
					// and the path of the capture.
					Integer x = Prefs.getFileName();
					
					Settings.EatingBg = x.toString()+".png";
					fileName = "PopCorn"+x.toString()+".png";
					TakeScreenShotForEating( FilePathTemp + fileName ,"Please Wait...");
					// The cover goes on after the capture is requested and stays until the Eating
					// screen opens or a capture fails.
					descene.attachChild(bg2);
					// Unregistering blocks a second tap while captures run; both failure callbacks
					// register Eat again.
					descene.unregisterTouchArea(this);
				}
				return true;
			}
		};
		// Posts to myHandler, so the exit dialog opens on the activity's thread; its yes returns
		// to the main menu.
		Restart=new AnimatedSprite(260, 25,get_Animated_sprite(140, 69, 2, 1, "buttons/restart.png"), getVertexBufferObjectManager()){
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
					final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				if(pSceneTouchEvent.getAction()==TouchEvent.ACTION_DOWN){
					setCurrentTileIndex(1);
				}
				else if(pSceneTouchEvent.getAction()==TouchEvent.ACTION_UP)
				{
					FlurryAgent.logEvent("Restart");
					setCurrentTileIndex(0);
					if (Settings.SoundsEnable) {
						clicksound.play();
					}
					
					myHandler.sendEmptyMessage(showExitDialogId);
				}
				return true;
			}
		};
		// Captures the scene to the temp file and, in the callback, sets that image as the device
		// wallpaper.
		Wallpaper=new AnimatedSprite(115, 25,get_Animated_sprite(140, 69, 2, 1,"buttons/wallpaper.png"), getVertexBufferObjectManager()){
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
					final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				if(pSceneTouchEvent.getAction()==TouchEvent.ACTION_DOWN){
					setCurrentTileIndex(1);
				}
				else if(pSceneTouchEvent.getAction()==TouchEvent.ACTION_UP)
				{
					FlurryAgent.logEvent("Wallpaper");
					if (Settings.SoundsEnable) {
						clicksound.play();
					}
					setCurrentTileIndex(0);
					TakeScreenShot(FilePathTemp+fileName,"Please wait for a while.",true);
					
				}
				return true;
			}
		};
		// Opens the store listing for this app's package through a market URI.
		RateUs=new AnimatedSprite(200, 25,get_Animated_sprite(130, 61, 2, 1, "buttons/rateus.png"), getVertexBufferObjectManager()){
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
					final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				if(pSceneTouchEvent.getAction()==TouchEvent.ACTION_DOWN){
					setCurrentTileIndex(1);
				}
				else if(pSceneTouchEvent.getAction()==TouchEvent.ACTION_UP)
				{
					FlurryAgent.logEvent("RateUsShare");
					if (Settings.SoundsEnable) {
						clicksound.play();
					}
					setCurrentTileIndex(0);
					String url = "market://details?id=" +  getPackageName();
					Intent i = new Intent(Intent.ACTION_VIEW);
					i.setData(Uri.parse(url));
					startActivity(i);
					
					
				}
				return true;
			}
		};
		// Captures the scene with isWallpaper false so the callback shares the image instead of
		// setting it.
		Share=new AnimatedSprite(300, 25,get_Animated_sprite(140, 69, 2, 1,  "buttons/share.png"), getVertexBufferObjectManager()){
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
					final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				if(pSceneTouchEvent.getAction()==TouchEvent.ACTION_DOWN){
					setCurrentTileIndex(1);
				}
				else if(pSceneTouchEvent.getAction()==TouchEvent.ACTION_UP)
				{
					FlurryAgent.logEvent("Share");
					setCurrentTileIndex(0);
					if (Settings.SoundsEnable) {
						clicksound.play();
					}
					// The capture callback opens the sharing chooser once the file is written.
					TakeScreenShot(FilePathTemp + fileName,"Please wait.",false);
				}
				return true;
			}
		};
		
		// This order is the category order used by addItemsCount and by the loops in shownextbtn,
		// so it must not change.
		buttonArray.add(buckets);
		buttonArray.add(spices);
		buttonArray.add(toys);
		buttonArray.add(funfaces);
		buttonArray.add(themes);
		buttonArray.add(adons);
		buttonArray.add(topings);
		
		
		
		// Twelve buckets, three pages of four sharing the same four x positions, so any page fills
		// the same slots.
		bucketsArray.add(new Buckets(110f,225f,get_Sprite(58, 58, "decoration/buckets/small/1.png"),this,1));
		bucketsArray.add(new Buckets(200f,225f,get_Sprite(58, 58, "decoration/buckets/small/2.png"),this,2));
		bucketsArray.add(new Buckets(290f,225f,get_Sprite(58, 58, "decoration/buckets/small/3.png"),this,3));
		bucketsArray.add(new Buckets(380f,225f,get_Sprite(58, 58, "decoration/buckets/small/4.png"),this,4));
		 
		bucketsArray.add(new Buckets(110f,225f,get_Sprite(58, 58, "decoration/buckets/small/5.png"),this,5));
		bucketsArray.add(new Buckets(200f,225f,get_Sprite(58, 58, "decoration/buckets/small/6.png"),this,6));
		bucketsArray.add(new Buckets(290f,225f,get_Sprite(58, 58, "decoration/buckets/small/7.png"),this,7));
		bucketsArray.add(new Buckets(380f,225f,get_Sprite(58, 58, "decoration/buckets/small/8.png"),this,8));
		
		bucketsArray.add(new Buckets(110f,225f,get_Sprite(58, 58, "decoration/buckets/small/9.png"),this,9));
		bucketsArray.add(new Buckets(200f,225f,get_Sprite(58, 58, "decoration/buckets/small/10.png"),this,10));
		bucketsArray.add(new Buckets(290f,225f,get_Sprite(58, 58, "decoration/buckets/small/11.png"),this,11));
		bucketsArray.add(new Buckets(380f,225f,get_Sprite(58, 58, "decoration/buckets/small/12.png"),this,12));
		
		// Eight spices, two pages at the same four x positions.
		spicesArray.add(new Spices(110f,235f,get_Sprite(82, 38, "decoration/spices/small/1.png"),this,1));
		spicesArray.add(new Spices(200f,235f,get_Sprite(82, 38, "decoration/spices/small/2.png"),this,2));
		spicesArray.add(new Spices(290f,235f,get_Sprite(82, 38, "decoration/spices/small/3.png"),this,3));
		spicesArray.add(new Spices(380f,235f,get_Sprite(82, 38, "decoration/spices/small/4.png"),this,4));
		
		spicesArray.add(new Spices(110f,235f,get_Sprite(82, 38, "decoration/spices/small/5.png"),this,5));
		spicesArray.add(new Spices(200f,235f,get_Sprite(82, 38, "decoration/spices/small/6.png"),this,6));
		spicesArray.add(new Spices(290f,235f,get_Sprite(82, 38, "decoration/spices/small/7.png"),this,7));
		spicesArray.add(new Spices(380f,235f,get_Sprite(82, 38, "decoration/spices/small/8.png"),this,8));
		
		toysArray.add(new Toys(110f,220f,get_Sprite(66, 62, "decoration/toys/small/1.png"),this,1));
		toysArray.add(new Toys(200f,220f,get_Sprite(66, 62, "decoration/toys/small/2.png"),this,2));
		toysArray.add(new Toys(290f,220f,get_Sprite(66, 62, "decoration/toys/small/3.png"),this,3));
		toysArray.add(new Toys(380f,220f,get_Sprite(66, 62, "decoration/toys/small/4.png"),this,4));
		
		toysArray.add(new Toys(110f,220f,get_Sprite(66, 62, "decoration/toys/small/5.png"),this,5));
		toysArray.add(new Toys(200f,220f,get_Sprite(66, 62, "decoration/toys/small/6.png"),this,6));
		toysArray.add(new Toys(290f,220f,get_Sprite(66, 62, "decoration/toys/small/7.png"),this,7));
		toysArray.add(new Toys(380f,220f,get_Sprite(66, 62, "decoration/toys/small/8.png"),this,8));
		
		// Sixteen funfaces, four pages at the same four x positions.
		funfacesArray.add(new Funfaces(110f,220f,get_Sprite(84, 58, "decoration/funfaces/small/1.png"),this,1));
		funfacesArray.add(new Funfaces(200f,220f,get_Sprite(84, 58, "decoration/funfaces/small/2.png"),this,2));
		funfacesArray.add(new Funfaces(290f,220f,get_Sprite(84, 58, "decoration/funfaces/small/3.png"),this,3));
		funfacesArray.add(new Funfaces(380f,220f,get_Sprite(84, 58, "decoration/funfaces/small/4.png"),this,4));
		
		funfacesArray.add(new Funfaces(110f,220f,get_Sprite(84, 58, "decoration/funfaces/small/5.png"),this,5));
		funfacesArray.add(new Funfaces(200f,220f,get_Sprite(84, 58, "decoration/funfaces/small/6.png"),this,6));
		funfacesArray.add(new Funfaces(290f,220f,get_Sprite(84, 58, "decoration/funfaces/small/7.png"),this,7));
		funfacesArray.add(new Funfaces(380f,220f,get_Sprite(84, 58, "decoration/funfaces/small/8.png"),this,8));
		
		funfacesArray.add(new Funfaces(110f,220f,get_Sprite(84, 58, "decoration/funfaces/small/9.png"),this,9));
		funfacesArray.add(new Funfaces(200f,220f,get_Sprite(84, 58, "decoration/funfaces/small/10.png"),this,10));
		funfacesArray.add(new Funfaces(290f,220f,get_Sprite(84, 58, "decoration/funfaces/small/11.png"),this,11));
		funfacesArray.add(new Funfaces(380f,220f,get_Sprite(84, 58, "decoration/funfaces/small/12.png"),this,12));
		
		funfacesArray.add(new Funfaces(110f,220f,get_Sprite(84, 58, "decoration/funfaces/small/13.png"),this,13));
		funfacesArray.add(new Funfaces(200f,220f,get_Sprite(84, 58, "decoration/funfaces/small/14.png"),this,14));
		funfacesArray.add(new Funfaces(290f,220f,get_Sprite(84, 58, "decoration/funfaces/small/15.png"),this,15));
		funfacesArray.add(new Funfaces(380f,220f,get_Sprite(84, 58, "decoration/funfaces/small/16.png"),this,16));
		
		
		// Eight themes, whose narrow thumbnails use a different spacing from the other categories.
		themesArray.add(new Themes(140f,220f,get_Sprite(33, 59, "decoration/themes/small/1.png"),this,1));
		themesArray.add(new Themes(220f,220f,get_Sprite(33, 59, "decoration/themes/small/2.png"),this,2));
		themesArray.add(new Themes(300f,220f,get_Sprite(33, 59, "decoration/themes/small/3.png"),this,3));
		themesArray.add(new Themes(380f,220f,get_Sprite(33, 59, "decoration/themes/small/4.png"),this,4));
		
		themesArray.add(new Themes(140f,220f,get_Sprite(33, 59, "decoration/themes/small/5.png"),this,5));
		themesArray.add(new Themes(220f,220f,get_Sprite(33, 59, "decoration/themes/small/6.png"),this,6));
		themesArray.add(new Themes(300f,220f,get_Sprite(33, 59, "decoration/themes/small/7.png"),this,7));
		themesArray.add(new Themes(380f,220f,get_Sprite(33, 59, "decoration/themes/small/8.png"),this,8));
		
		adonsArray.add(new Adons(120f,230f,get_Sprite(70, 57, "decoration/adons/small/1.png"),this,1));
		adonsArray.add(new Adons(200f,230f,get_Sprite(70, 57, "decoration/adons/small/2.png"),this,2));
		adonsArray.add(new Adons(280f,230f,get_Sprite(70, 57, "decoration/adons/small/3.png"),this,3));
		adonsArray.add(new Adons(360f,230f,get_Sprite(70, 57, "decoration/adons/small/4.png"),this,4));
		
		adonsArray.add(new Adons(120f,230f,get_Sprite(70, 57, "decoration/adons/small/5.png"),this,5));
		adonsArray.add(new Adons(200f,230f,get_Sprite(70, 57, "decoration/adons/small/6.png"),this,6));
		adonsArray.add(new Adons(280f,230f,get_Sprite(70, 57, "decoration/adons/small/7.png"),this,7));
		adonsArray.add(new Adons(360f,230f,get_Sprite(70, 57, "decoration/adons/small/8.png"),this,8));
		
		topingsArray.add(new Topings(110f,230f,get_Sprite(70, 57, "decoration/topings/small/1.png"),this,1));
		topingsArray.add(new Topings(200f,230f,get_Sprite(70, 57, "decoration/topings/small/2.png"),this,2));
		topingsArray.add(new Topings(280f,230f,get_Sprite(70, 57, "decoration/topings/small/3.png"),this,3));
		topingsArray.add(new Topings(360f,230f,get_Sprite(70, 57, "decoration/topings/small/4.png"),this,4));
		
		topingsArray.add(new Topings(110f,230f,get_Sprite(70, 57, "decoration/topings/small/5.png"),this,5));
		topingsArray.add(new Topings(200f,230f,get_Sprite(70, 57, "decoration/topings/small/6.png"),this,6));
		topingsArray.add(new Topings(280f,230f,get_Sprite(70, 57, "decoration/topings/small/7.png"),this,7));
		topingsArray.add(new Topings(360f,230f,get_Sprite(70, 57, "decoration/topings/small/8.png"),this,8));

		
		
		// Only the first four categories are on the button layer at start; shownextbtn later swaps
		// in the last three.
		for(int i=0;i<4;i++){
			buttonlayer.attachChild(buttonArray.get(i));
		}
		
		//large atlases
		bucketatlas=new BitmapTextureAtlas(getTextureManager(), 380, 546);
		// The bucket atlas is sized for the large bucket art, and addBuckets loads each new bucket
		// at 0,0 into this same atlas.
		bucketsprite=new Sprite(80f,380f,get_Sprite_atlas("decoration/buckets/large/1.png",bucketatlas), getVertexBufferObjectManager());
		bucketlayer.attachChild(bucketsprite);
		
		themesatlas=new BitmapTextureAtlas(getTextureManager(), 540, 960);
		// The theme atlas covers the whole 540×960 camera, so themes fill the background layer.
		themessprite=new Sprite(0f,0f,get_Sprite_atlas("decoration/themes/large/1.png",themesatlas), getVertexBufferObjectManager());
		themeslayer.attachChild(themessprite);
		
		// Dialogs are built after mEngine is copied to myEngine in onCreateResources, since the
		// exit dialog takes myEngine.
		MakeDialogs();
		// First press switches to the second category stage; later presses check all seven used
		// flags and open the utilize dialog if any is 0, or the confirmation dialog if none is.
		shownextbtn=new Sprite(400, 810,get_Sprite(98, 101,"buttons/nextbtn.png"), getVertexBufferObjectManager()){
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
					final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				if(pSceneTouchEvent.getAction()==TouchEvent.ACTION_UP)
				{
					if (Settings.SoundsEnable) {
						clicksound.play();
					}
					// Swaps which category buttons take touches: the first four stop, the last
					// three start.
					descene.unregisterTouchArea(buckets);
					descene.unregisterTouchArea(funfaces);
					descene.unregisterTouchArea(spices);
					descene.unregisterTouchArea(toys);
					
					descene.registerTouchArea(themes);
					descene.registerTouchArea(topings);
					descene.registerTouchArea(adons);
					
					strip.setVisible(false);
					prevbutton.setVisible(false);
					nextbutton.setVisible(false);
					itemlayer.detachChildren();
					// The first press only swaps the button row and returns, so the used-flag
					// check runs from the second press on.
					if(utilizeallitem==false){
						for(int i=0;i<4;i++){
							buttonArray.get(i).setCurrentTileIndex(0);
						}
						buttonlayer.detachChildren();
						for(int i=4;i<7;i++){
							buttonlayer.attachChild(buttonArray.get(i));
						}
						utilizeallitem=true;
						return true;
					}
					
					//else check whether every category was used
					itemused=false;
					// Example: with buckets, spices, toys and funfaces used but no theme, slot 4
					// is 0, itemused turns true and the utilize dialog opens.
					for(int i=0;i<7;i++){
						if(addItemsCount[i]==0){
							//then not used
							itemused=true;
							break;
						}
					}
					if(itemused){
						//then call not using all items
						for(int i=0;i<largeItems.size();i++){
							largeItems.get(i).isPositionsLocked=true;
						}
						// Keeps the back key from opening the exit dialog over these dialogs. The
						// rating dialog's OK, "decorate more" and "not now" turn it back on.
						callExitDialog=false;
						utilizeDialog.showDialog();
						seconditemused=false;
						return true;
					}
					
					
					//then ask for confirmation
					for(int i=0;i<largeItems.size();i++){
						// Locking every placed item keeps the scene from dragging them while the
						// confirmation dialog is up; its "not now" unlocks them.
						largeItems.get(i).isPositionsLocked=true;
					}
					callExitDialog=false;
					confirmationDialog.showDialog();
					return true;
				}
			
			return true;
			}
		};
		// Removes the most recently added large item from the scene and the list; the score and
		// used flags stay as they were.
		undobutton=new AnimatedSprite(60, 810,get_Animated_sprite(144, 72, 2, 1, "buttons/undo.png"), getVertexBufferObjectManager()){
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
					final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				if(pSceneTouchEvent.getAction()==TouchEvent.ACTION_UP)
				{
					 // With nothing placed, a press does nothing.
					 if(largeItems.size() > 0)
					 {
						 
						 largeItems.get(largeItems.size()-1).detachSelf();
						largeItems.remove(largeItems.size()-1);
					 
					 }
					
					return true;
				}
				
			return true;
			}
		};
		undobutton.setSize(98, 101);
		
	}

	//functions to add items
	public void addThemes(int num){
		//themes
				if(addItemsCount[4]==0){
					// Themes use slot 4: the first theme adds 4 to the score, each later theme
					// adds 1.
					addItemsCount[4]=1;
					addItemCount+=4;
				}
				else
				{
					addItemCount++;
				}
					// The theme sprite is reused: clearing the atlas and loading the new file at
					// 0,0 changes its picture, so no sprite is added to largeItems and undo leaves
					// themes alone.
					themesatlas.clearTextureAtlasSources();
					BitmapTextureAtlasTextureRegionFactory.createFromAsset(themesatlas, getAssets(),"decoration/themes/large/"+num+".png", 0, 0);
				// Removing before adding leaves a single entry for shownextbtn in the scene's
				// touch-area list however many items are added.
				descene.unregisterTouchArea(shownextbtn);
				descene.registerTouchArea(shownextbtn);
	}
	
	/**
	 * Toppings use slot 6 for scoring and add a new movable sprite at 100,310 on Mainlayer,
	 * recorded in largeItems for picking and undo.
	 */
	public void addTopings(int num){
		//topings
				if(addItemsCount[6]==0){
					addItemsCount[6]=1;
					addItemCount+=4;
				}
				else
				{
					addItemCount++;
				}
					tempSprite=new AddItems(100f,310f,get_Sprite(338, 183, "decoration/topings/large/"+num+".png"), this,true);
					largeItems.add(tempSprite);
					tempSprite.isPositionsLocked=false;
					Mainlayer.attachChild(largeItems.get(largeItems.size()-1));
					tempSprite=null;
				descene.unregisterTouchArea(shownextbtn);
				descene.registerTouchArea(shownextbtn);
	}
	
	/**
	 * Adons use slot 5 and add a movable 250×480 sprite near the bottom left.
	 */
	public void addAdons(int num){
		//adons
				if(addItemsCount[5]==0){
					addItemsCount[5]=1;
					addItemCount+=4;
				}
				else
				{
					addItemCount++;
				}
					tempSprite=new AddItems(10f,400f,get_Sprite(250, 480, "decoration/adons/large/"+num+".png"), this,false);
					largeItems.add(tempSprite);
					tempSprite.isPositionsLocked=false;
					Mainlayer.attachChild(largeItems.get(largeItems.size()-1));
					tempSprite=null;
				descene.unregisterTouchArea(shownextbtn);
				descene.registerTouchArea(shownextbtn);
			
	}
	
	/**
	 * Buckets use slot 0; like themes, the bucket picture is swapped in bucketatlas instead of
	 * adding a sprite, so only one bucket shows at a time.
	 */
	public void addBuckets(int num){
		//buckets
		
				if(addItemsCount[0]==0){
					
					addItemsCount[0]=1;
					addItemCount+=4;
				}
				else
				{
					addItemCount++;
				}

					bucketatlas.clearTextureAtlasSources();
					BitmapTextureAtlasTextureRegionFactory.createFromAsset(bucketatlas, getAssets(),"decoration/buckets/large/"+num+".png", 0, 0);
				descene.unregisterTouchArea(shownextbtn);
				descene.registerTouchArea(shownextbtn);
			
	}
	
	/**
	 * Spices use slot 1 and add a movable sprite at 100,320 over the popcorn.
	 */
	public void addSpices(int num){
		//spices
		
				if(addItemsCount[1]==0){
					addItemsCount[1]=1;
					addItemCount+=4;
				}
				else
				{
					addItemCount++;
				}
				
					tempSprite=new AddItems(100f,320f,get_Sprite(368, 156, "decoration/spices/large/"+num+".png"), this,true);
					largeItems.add(tempSprite);
					tempSprite.isPositionsLocked=false;
					Mainlayer.attachChild(largeItems.get(largeItems.size()-1));
					tempSprite=null;
				
				descene.unregisterTouchArea(shownextbtn);
				descene.registerTouchArea(shownextbtn);
			
	}
	
	/**
	 * Toys use slot 2 and add a movable sprite whose top-left corner starts at the camera centre,
	 * 270,480.
	 */
	public void addToys(int num){
		//toys
				if(addItemsCount[2]==0){
					addItemsCount[2]=1;
					addItemCount+=4;
				}
				else
				{
					addItemCount++;
				}
					tempSprite=new AddItems(cameraWidth/2,cameraHeight/2,get_Sprite(238, 188, "decoration/toys/large/"+num+".png"), this,false);
					largeItems.add(tempSprite);
					tempSprite.isPositionsLocked=false;
					Mainlayer.attachChild(largeItems.get(largeItems.size()-1));
					tempSprite=null;	
					
				descene.unregisterTouchArea(shownextbtn);
				descene.registerTouchArea(shownextbtn);
	}
	
	/**
	 * Funfaces use slot 3 and add a movable sprite at 160,520.
	 */
	public void addFunfaces(int num){
		//funfaces
				if(addItemsCount[3]==0){
					addItemsCount[3]=1;
					addItemCount+=4;
				}
				else
				{
					addItemCount++;
				}
					tempSprite=new AddItems(160f,520f,get_Sprite(271, 348,"decoration/funfaces/large/"+num+".png"), this,false);
					// The 271×348 art is drawn at 220×300, and the scene's hit test uses the
					// scaled size.
					tempSprite.setSize(220, 300);
					largeItems.add(tempSprite);
					tempSprite.isPositionsLocked=false;
					Mainlayer.attachChild(largeItems.get(largeItems.size()-1));
					tempSprite=null;
					
				descene.unregisterTouchArea(shownextbtn);
				descene.registerTouchArea(shownextbtn);
			
	}
	
	
	
	
	//Scene operations
	@Override
	protected Scene onCreateScene() 
	{
		
		// The decorating scene adds dragging of placed items to the usual touch handling and runs
		// the timer for the second eating capture.
		descene=new Scene(){
			// The item being dragged, set on a press over an unlocked item and cleared on release.
			Entity TempToping;
			@Override
			public boolean onSceneTouchEvent(TouchEvent pSceneTouchEvent) {
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_MOVE)
				{
					
					if(TempToping!=null)
					{ 
						// Centres the item under the finger: a 220×300 funface with a touch at
						// 300,500 moves its corner to 190,350.
						TempToping.setPosition(pSceneTouchEvent.getX()-(((Sprite)TempToping).getWidthScaled()/2),pSceneTouchEvent.getY()-(((Sprite)TempToping).getHeightScaled()/2));
					}
					
				}
				else if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN && !doNotTouch)
				{
					// Walks largeItems from the end, so where items overlap the one added last
					// wins; edges count as a miss because the comparisons are strict.
					synchronized (largeItems) {
						for(int i=largeItems.size()-1;i>=0;i--)
						{
							if(pSceneTouchEvent.getX()>largeItems.get(i).getX() && pSceneTouchEvent.getX()<largeItems.get(i).getX()+largeItems.get(i).getWidthScaled() &&
									pSceneTouchEvent.getY()>largeItems.get(i).getY() && pSceneTouchEvent.getY()<largeItems.get(i).getY()+largeItems.get(i).getHeightScaled() &&
									!largeItems.get(i).isPositionsLocked)
							{
								
								Log.i("temp", "touched ");

								TempToping = largeItems.get(i);
								break;
							}
						}
					}
				}
				else if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP )
				{
					
					
					// Releasing ends the drag; the item stays where it was last moved.
					TempToping =null;
				}
				// The super call still passes every event to the touch areas, so buttons work
				// while an item is dragged.
				return super.onSceneTouchEvent(pSceneTouchEvent);
			}
			
			@Override
			protected void onManagedUpdate(float pSecondsElapsed) 
			{
				
				// Polled each frame: once a second has passed since the first eating capture, the
				// second shot is taken once and the flag cleared.
				if(CheckSecondShot)
				{
					if((System.currentTimeMillis()-firstShotTime)>=1000)
					{
						TakeScreenShotForEating2( FilePathTemp + fileName, "Please Wait...");
						CheckSecondShot = false;
						Log.i("Yes", "Called");
					}
				}
				
				super.onManagedUpdate(pSecondsElapsed);
			}
		};
		
		sceneManager=new SceneManager(getEngine());
		// With binding on, a button that got the press keeps receiving move and up events even
		// when the finger leaves it.
		descene.setTouchAreaBindingOnActionDownEnabled(true);
		descene.setTouchAreaBindingOnActionMoveEnabled(true);
		descene.setOnAreaTouchTraversalFrontToBack();
		// Attach order is draw order: the theme is at the back, then the strip and buttons, the
		// bucket, the popcorn, the placed items, and the next and undo buttons on top.
		descene.attachChild(themeslayer);
		descene.attachChild(strip);
		descene.attachChild(nextbutton);
		descene.attachChild(prevbutton);
		descene.attachChild(buttonlayer);
		descene.attachChild(itemlayer);
		descene.registerTouchArea(buckets);
		descene.registerTouchArea(spices);
		descene.registerTouchArea(toys);
		descene.registerTouchArea(funfaces);
		descene.registerTouchArea(nextbutton);
		descene.registerTouchArea(prevbutton);
		descene.registerTouchArea(shownextbtn);
		descene.registerTouchArea(undobutton);
		 descene.attachChild(bucketlayer);
		 descene.attachChild(popcorn);
		 descene.attachChild(Mainlayer);
		 descene.attachChild(shownextbtn);
		 descene.attachChild(undobutton);
		 // Hidden until a category button is pressed.
		 strip.setVisible(false);
		 prevbutton.setVisible(false);
		 nextbutton.setVisible(false);
		 descene.attachChild(scr);
		 descene.attachChild(scr2);
		 
		myHandler.sendEmptyMessage(InitializeChartBoostId);
		return descene;
	}
	
	//Functions
	public void TakeScreenShot(final String FileName,final String msg, final boolean isWallpaper)
	{
		// Records the capture size and target path in the log before capturing.
		Log.d("Testing", "CameraHeight" + Settings.cameraHeight  + " pixels " +  displaymetrics.heightPixels);
		Log.d("Testing", "CameraWidth" + Settings.cameraWidth  + " pixels " +  displaymetrics.widthPixels);
		Log.d("Testing", "Filename" + FileName);
		// The sharing bar is hidden for the capture; the success and failure callbacks both show
		// it again.
		SharingBar.setVisible(false);
		// Capture size comes from Settings.cameraWidth and cameraHeight, not from the display
		// metrics the eating shots use.
		scr.capture((int)Settings.cameraWidth,(int) Settings.cameraHeight, FileName, new ScreenCapture.IScreenCaptureCallback() {
		@Override
	    public void onScreenCaptured(String pFilePath) 
		{
		// fileName is rebuilt from the current file number, so the next capture may get a new
		// name.
		Integer x = Prefs.getFileName();
		fileName = "PopCorn"+x.toString()+".png";
		MakeToast(msg);	
		if(isWallpaper)
		{
			try {
				// Decodes the saved PNG and sets it as the wallpaper; an IOException is only
				// printed, with no toast.
				getApplicationContext().setWallpaper(BitmapFactory.decodeFile(FileName));
				MakeToast("Wallpaper has been set.");
			} catch (IOException e) {
				e.printStackTrace();
				}
		}
		else
			OpenSharing(FileName);
		SharingBar.setVisible(true);
		}
		@Override
		public void onScreenCaptureFailed(String pFilePath, Exception pException) 
		{
			MakeToast("Unable to process this time. Please try again later.");
			Log.e("Error"," "+pException);
			SharingBar.setVisible(true);
		}
	});
	}
	
	/**
	 * First of two eating captures: saves the decorated scene, then hides the popcorn and the
	 * eatable items and starts the one-second wait that onManagedUpdate checks.
	 */
	public void TakeScreenShotForEating(final String FileName,final String msg)
	{
		SharingBar.setVisible(false);
		MakeToast(msg);
		Log.d("Testing", "FileName " + FileName);
		Log.d("Testing", "CameraHeight" + Settings.cameraHeight  + " pixels " +  displaymetrics.heightPixels);
		Log.d("Testing", "CameraWidth" + Settings.cameraWidth   + " pixels " +  displaymetrics.widthPixels);
		try
		{
			
			// Saved at display pixel size, not camera size.
			scr.capture(displaymetrics.widthPixels,displaymetrics.heightPixels, FileName, new ScreenCapture.IScreenCaptureCallback() {
			@Override
		    public void onScreenCaptured(String pFilePath) 
			{
				Log.d("Testing", "FileName" + FileName);
				Integer x = Prefs.getFileName();
				// The success callback stores the file number, such as "7.png", as
				// Settings.MainBg.
				Settings.MainBg = x.toString()+".png";
				fileName = "PopCorn"+x.toString()+".png";
				// Only items with isEatable set are hidden, so the second shot keeps the rest.
				popcorn.setVisible(false);
				for (int i = 0; i < largeItems.size(); i++) {
					if(largeItems.get(i).isEatable == true){
						largeItems.get(i).setVisible(false);
					}
			}
				// The flag and the time are set together; onManagedUpdate reads both.
				CheckSecondShot = true;
				firstShotTime = System.currentTimeMillis();
			}
			@Override
			public void onScreenCaptureFailed(String pFilePath, Exception pException) 
			{
				MakeToast("Unable to process this time. Please try again later.");
				Log.e("Error"," "+pException);
				SharingBar.setVisible(true);
				// A failure undoes the Eat setup: cover off, Eat touchable again.
				descene.detachChild(bg2);
				descene.registerTouchArea(Eat);
		    }
			});	
		}
		
		catch(Exception e)
		{
			
		    e.printStackTrace();
		}
	
	}
	
	/**
	 * Second eating capture, of the scene with the eaten parts hidden; on success it stores the
	 * pixel size in Settings, opens the Eating screen and closes this one.
	 */
	public void TakeScreenShotForEating2(String FileName,final String msg)
	{
		SharingBar.setVisible(false);
		MakeToast(msg);
		scr2.capture(displaymetrics.widthPixels,displaymetrics.heightPixels, FileName, new ScreenCapture.IScreenCaptureCallback() {
		@Override
	    public void onScreenCaptured(String pFilePath) 
		{
		Integer x = Prefs.getFileName();
		fileName = "PopCorn"+x.toString()+".png";
		// Settings now hold the display pixel size for later screens.
		Settings.cameraWidth =   displaymetrics.widthPixels;
		Settings.cameraHeight =   displaymetrics.heightPixels;
		startActivity(new Intent(DecorationActivity.this,Eating.class));
		// finish closes this activity after Eating is started.
		finish();
		}
		@Override
		public void onScreenCaptureFailed(String pFilePath, Exception pException) 
		{
			MakeToast("Unable to process this time. Please try again later.");
			Log.e("Error"," "+pException);
			SharingBar.setVisible(true);
			descene.detachChild(bg2);
			descene.registerTouchArea(Eat);
			popcorn.setVisible(true);
			// Failure shows every placed item again along with the popcorn, sharing bar and Eat
			// button.
			for (int i = 0; i < largeItems.size(); i++) {
				largeItems.get(i).setVisible(true);
			}
		}
	});
	}
	
	void OpenSharing(String FilePath)
	{
		
		Intent share = new Intent(Intent.ACTION_SEND);
		share.setType("image/*");
		share.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://"+ FilePath));
		startActivity(Intent.createChooser(share, "Share Image"));
	}
	
	public void postImageonWall(String FilePath,String msg)
	{
		Bitmap bi = BitmapFactory.decodeFile(FilePath);
		  ByteArrayOutputStream stream = new ByteArrayOutputStream();
		  bi.compress(Bitmap.CompressFormat.PNG, 100, stream);
		  
		  byte[] byteArray = stream.toByteArray();
		  
			Bundle param = new Bundle();
			param.putString("message", msg); 
		    param.putString("filename", "Burger Maker");
		    param.putByteArray("image", byteArray);
		    param.putString("caption", "I made a Burger."); 
	}
	
	
	public void unloadSceneTextureAtlases(Scene myScene) 
	{
	}
	
	/**
	 * Builds the four dialogs with their button handlers; all but exit route to the rating dialog
	 * or back to decorating, and each unlocks or keeps items locked to match.
	 */
	public void MakeDialogs()
	{
		// Shown when some category is still unused; continue goes on to the rating, "decorate
		// more" returns to editing.
		utilizeDialog = new MyDialogs(this, mEngine, true);
		utilizeDialog.setMyBackground(476, 446, "dialogs/utilize.png", 476f, 446f);
		
		MyDialogs.OnMyDialogClickListener onutilizePositiveButtonClick = new MyDialogs.OnMyDialogClickListener() {

			@Override
			public void onMyClick() {
				utilizeDialog.dismissDialog();
				// getRatings runs before the dialog is shown so the coin texts carry their new
				// values.
				getRatings();
				ratingDialog.showDialog();
			}
		};

		utilizeDialog.setMyPositveButton(144, 72, 2, 1,
				"dialogs/continue.png", 100f, 90f, onutilizePositiveButtonClick);

		MyDialogs.OnMyDialogClickListener onutilizeNegativeButtonClick = new MyDialogs.OnMyDialogClickListener() {

			@Override
			public void onMyClick() {
				//close dialog and allow moving items again
				for(int i=0;i<largeItems.size();i++){
					// Unlocks the placed items so they can be dragged again.
					largeItems.get(i).isPositionsLocked=false;
				}
				utilizeDialog.dismissDialog();
				callExitDialog=true;

			}
		};

		utilizeDialog.setMyNegativeButton(196, 101, 2, 1, "dialogs/decoratemore.png",
				100f, 90f, onutilizeNegativeButtonClick);
		
		// Shows the computed coin values; its OK ends decorating.
		ratingDialog = new MyDialogs(this, mEngine, true);
		ratingDialog.setMyBackground(476, 446, "dialogs/rating.png", 476f, 446f);
		
		MyDialogs.OnMyDialogClickListener onratingPositiveButtonClick = new MyDialogs.OnMyDialogClickListener() {

			@Override
			public void onMyClick() {
				Log.d("Testing", "ratingDialog");
				ratingDialog.dismissDialog();
				// Attaching the sharing bar brings in its first page, and the editing controls are
				// then detached and unregistered so only the bar and the scene's drag handling
				// remain.
				descene.attachChild(SharingBar);
				descene.detachChild(buttonlayer);
				descene.detachChild(strip);
				descene.detachChild(prevbutton);
				descene.detachChild(nextbutton);
				descene.detachChild(itemlayer);
				descene.detachChild(shownextbtn);
				descene.detachChild(undobutton);
				descene.unregisterTouchArea(buckets);
				descene.unregisterTouchArea(spices);
				descene.unregisterTouchArea(toys);
				descene.unregisterTouchArea(funfaces);
				descene.unregisterTouchArea(themes);
				descene.unregisterTouchArea(topings);
				descene.unregisterTouchArea(adons);
				descene.unregisterTouchArea(nextbutton);
				descene.unregisterTouchArea(prevbutton);
				descene.unregisterTouchArea(shownextbtn);
				descene.unregisterTouchArea(undobutton);
				
				 
				// Saves the total from getRatings; placed items stay locked from getRatings, so
				// the result can't be dragged any more.
				Prefs.setCoins(totalCoins);
				TenlogixAds.getInterestitial("crosspromo", DecorationActivity.this);
				
				callExitDialog=true;
			}
		};

		ratingDialog.setMyPositveButton(144, 72, 2, 1,
				"dialogs/ok.png", 100f, 90f, onratingPositiveButtonClick);
		
		exitDialog = new MyDialogs(this, myEngine, true);
		exitDialog.setMyBackground(476, 446, "dialogs/gomainmenu.png", 476f, 446f);

		MyDialogs.OnMyDialogClickListener onexitPositiveButtonClick = new MyDialogs.OnMyDialogClickListener() {

			@Override
			public void onMyClick() {
				
				// Set before leaving, so no item pick or back press is handled while the main menu
				// starts.
				doNotTouch=true;
				Intent i = new Intent(DecorationActivity.this, MainMenuActivity.class);
				startActivity(i);
				finish();
				
			}
		};

		exitDialog.setMyPositveButton(144, 72, 2, 1, "dialogs/yes.png",
				100f, 90f, onexitPositiveButtonClick);

		MyDialogs.OnMyDialogClickListener onexitNegativeButtonClick = new MyDialogs.OnMyDialogClickListener() {

			@Override
			public void onMyClick() {
				// Unlocks the items that the back key locked before the dialog opened.
				for(int i=0;i<largeItems.size();i++){
					largeItems.get(i).isPositionsLocked=false;
				}
				exitDialog.dismissDialog();
				
				
			}
		};

		exitDialog.setMyNegativeButton(144, 72, 2, 1, "dialogs/notnow.png",
				100f, 90f, onexitNegativeButtonClick);

		// Shown when every category has been used; continue goes on to the rating.
		confirmationDialog = new MyDialogs(this, mEngine, true);
		confirmationDialog.setMyBackground(476, 446, "dialogs/confirm.png", 476f, 446f);
		
		MyDialogs.OnMyDialogClickListener onconfirmPositiveButtonClick = new MyDialogs.OnMyDialogClickListener() {

			@Override
			public void onMyClick() {
				
				confirmationDialog.dismissDialog();
				getRatings();
				ratingDialog.showDialog();
			}
		};

		confirmationDialog.setMyPositveButton(144, 72, 2, 1,
				"dialogs/continue.png", 100f, 90f, onconfirmPositiveButtonClick);
		
		MyDialogs.OnMyDialogClickListener onconfirmNegativeButtonClick = new MyDialogs.OnMyDialogClickListener() {

			@Override
			public void onMyClick() {
			
				for(int i=0;i<largeItems.size();i++){
					largeItems.get(i).isPositionsLocked=false;
				}
				confirmationDialog.dismissDialog();
				// Restores the back key's exit dialog that shownextbtn turned off.
				callExitDialog=true;
			}
		};

		confirmationDialog.setMyNegativeButton(144, 72, 2, 1, "dialogs/notnow.png",
				100f, 90f, onconfirmNegativeButtonClick);
		
	

	}
	
	/**
	 * Locks the placed items, clamps the score to the 20..50 range, and splits it into three coin
	 * values and their sum for the rating dialog.
	 */
	public void getRatings()
	{
		for(int i=0;i<largeItems.size();i++){
			largeItems.get(i).isPositionsLocked=true;
		}
		// A score over 50 becomes 48 while exactly 50 stays 50; anything under 20 becomes 20.
		if(addItemCount>50)
		{
			addItemCount=48;
		}
		else if(addItemCount<20)
		{
			addItemCount=20;
		}
		// Attaches the four coin texts to the rating dialog each time it is prepared.
		ratingDialog.attachChild(goldCoinText1);
		ratingDialog.attachChild(goldCoinText2);
		ratingDialog.attachChild(goldCoinText3);
		ratingDialog.attachChild(goldCoinsTextTotal);
		
		// Each value is the score's share of 50 times 13, 15 or 20, rounded down: 20 gives 5, 6
		// and 8, total 19; 48 gives 12, 14 and 19, total 45; 50 gives 13, 15 and 20, total 48.
		int text1=(int) ((addItemCount/50f)*13);
		int text2=(int) ((addItemCount/50f)*15);
		int text3=(int) ((addItemCount/50f)*20);
		totalCoins = text1+text2+text3;
		
		goldCoinText1.setText(""+text1);
		
		
		goldCoinText2.setText(""+text2);
		
		
		goldCoinText3.setText(""+text3);
		
		
		// The total shown is capped at 50; totalCoins itself keeps the uncapped sum.
		goldCoinsTextTotal.setText(""+(totalCoins>50?50:totalCoins));
	}
	
	@Override
	protected void onResume() 
	{
		// resume_counter is only above 0 after a pause, so the first resume does not replay music
		// that loadResources already started.
		if(resume_counter > 0)
		
		{
			try {
				if(Settings.MusicEnable){
					bgMusic.play();
					bgMusic.setLooping(true);
				}
				
							
			} catch (Exception e) 
			{
				Log.d("Error", "Error in    "+e);
			}
		}
		super.onResume();  
		TenlogixAds.onResume(this);
	}
	
	@Override
	protected void onPause() {
		// Counting pauses lets onResume tell a return from the first start.
		resume_counter++;
		try {
			if(Settings.MusicEnable){
				bgMusic.pause();
			}
		} catch (Exception e) 
		{		
			Log.d("Error", "Error in    "+e);
		}
		super.onPause();
		TenlogixAds.onPause(this);
	}
	
	  @Override
	    protected void onStart()
	    {
	        // Start having user session
	        FlurryAgent.onStartSession(this, Settings.FlurryID);
	        FlurryAgent.setUseHttps(true);  
	        FlurryAgent.onPageView();
	 
	        super.onStart();
	    }
	 
	    @Override
	    public void onStop()
	    {
	        // Stop having user session
	        FlurryAgent.onEndSession(this);
	 
	        super.onStop();
	    }
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// On this scene the back key is always consumed: it locks the items and posts the exit
		// dialog if callExitDialog allows and the dialog is not already attached; any exception is
		// ignored.
		if(keyCode==KeyEvent.KEYCODE_BACK){
			if(!doNotTouch)
			{
				Scene scene=myEngine.getScene();
				try{
				if(scene==descene){
					if(!exitDialog.hasParent()){
						for(int i=0;i<largeItems.size();i++){
							largeItems.get(i).isPositionsLocked=true;
						}
						
						if(callExitDialog){
							myHandler.sendEmptyMessage(showExitDialogId);
						}
						
					}
					return true;
				}
			}catch(Exception e){}
			}
		}
		return false;
	}
	
	//texture atlas functions
		//tiled 
			public TiledTextureRegion get_Animated_sprite(int width,int height , int col,int row,String name)
			{
				// Each call makes its own atlas the size of the image, loads it, and cuts col×row
				// tiles from 0,0; 2×1 gives the two frames the buttons switch between.
				BitmapTextureAtlas btexatl = new BitmapTextureAtlas(
						getTextureManager(), width, height,
						TextureOptions.BILINEAR_PREMULTIPLYALPHA);

				btexatl.load();
				return BitmapTextureAtlasTextureRegionFactory
						.createTiledFromAsset(btexatl, getAssets(), name, 0, 0, col, row);

			}
		
		//singular	
			public TextureRegion get_Sprite(int Width, int Height, String name)
			{
				// One atlas per image, sized to it and loaded, with a single region at 0,0.
				BitmapTextureAtlas btexatlas = new BitmapTextureAtlas(
						getTextureManager(), Width,
						Height, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
				btexatlas.load();
				return BitmapTextureAtlasTextureRegionFactory.createFromAsset(
						btexatlas, getAssets(), name, 0, 0);
			}
	
		//multipletextures
			public TextureRegion get_Sprite_atlas(String asset_name,BitmapTextureAtlas atlas)
			{
			// Loads into the atlas passed in, so the add methods can later clear it and put new
			// art in the same place.
			atlas.load();
			return BitmapTextureAtlasTextureRegionFactory.createFromAsset(atlas, getAssets(), asset_name, 0, 0);
			}

	@Override
	protected int getLayoutID() {
		// The layout holds the render surface plus the ad area; getRenderSurfaceViewID names the
		// surface inside it.
		return R.layout.bottomads;
	}

	@Override
	protected int getRenderSurfaceViewID() {
		return R.id.xmllayoutRenderSurfaceView;
	}
}
