/*
 * Draws the eating screen on a SurfaceView: a stretched background, an offscreen bitmap holding
 * the eating image, and rate and replay buttons. The buttons are placed by getX and getY, which
 * map a 540x960 design layout to screen pixels. The constructor decodes both images from external
 * storage and copies the eating image into result through a private canvas. A release outside the
 * buttons draws a mask into result, and each such change stays for later frames. The surface
 * callbacks start and stop a ViewThread that is given this panel.
 */
package com.melvomex.maker.popcorn;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

public class Panel extends SurfaceView implements SurfaceHolder.Callback {
	private ViewThread mThread;
	private Context contextt;
	ImageView mainMenuBtn, notNowBtn;
	Bitmap bgr;
	/**
	 * The touch position starts at -100, which is off-screen.
	 */
	int X = -100, Y = -100;
	private Paint p;
	private Bitmap mask;
	Bitmap result;
	MediaPlayer EatSound;
	Bitmap Rateus, Menu; 
	int currentDrawingShakeNo = 0;
	MainExitDialog mainExitDialog;
	DecorationActivity decorationActivity;

	Paint paint;
	private Canvas canvas;
	int count = 0;

	public Panel(Context context) {
		super(context);

		getHolder().addCallback(this);
		mThread = new ViewThread(this);
		contextt = context;

		
		
		
		EatSound = MediaPlayer.create(contextt, R.raw.eat);

		
		
		
		
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPreferredConfig = Bitmap.Config.ARGB_8888;
		String uri = Environment.getExternalStorageDirectory().getPath() + "/TempPopCorn/PopCorn" + Settings.MainBg;
		// Backgrounds come from the files DecorationActivity captures on external storage, whose
		// name ends with Settings.MainBg.
		// The decode yields null if the file is missing; a blank background then stands in.
		bgr = BitmapFactory.decodeFile(uri, options);
		if (bgr == null) bgr = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
		
		Rateus = BitmapFactory.decodeResource(getResources(),
				R.drawable.rate);
		// The button is 104 design pixels square; on a 1080x1920 screen that is 208x208.
		Rateus = Bitmap.createScaledBitmap(Rateus, getX(104), getY(104), true);
		
		Menu = BitmapFactory.decodeResource(getResources(),
				R.drawable.replay);
		Menu = Bitmap.createScaledBitmap(Menu, getX(104), getY(104), true);
		

		// The background is stretched to the display size so that drawing it at 0,0 covers the
		// screen.
		bgr = Bitmap.createScaledBitmap(bgr, (int) (getScreenWidth()),
				(int) getScreenHeight(), true);

		mainExitDialog = new MainExitDialog(contextt);

		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));
		paint.setColor(Color.TRANSPARENT);
		paint.setAlpha(0);

		// This canvas targets result, so erasures accumulate in that bitmap rather than on the
		// screen.
		canvas = new Canvas();

		String imageUri = Environment.getExternalStorageDirectory().getPath() + "/TempPopCorn/PopCorn" + Settings.EatingBg;
		Bitmap mainImage = BitmapFactory.decodeFile(imageUri, options);
		mask = BitmapFactory.decodeResource(getResources(), R.drawable.image2);
		mask = Bitmap.createScaledBitmap(mask, 80, 80, true);

		// result is sized from the Settings camera values, not from the display like bgr.
		result = Bitmap.createBitmap((int) Settings.cameraWidth,
				(int) Settings.cameraHeight, Bitmap.Config.ARGB_8888);
		canvas.setBitmap(result);
		p = new Paint();
		// With filtering off, the eating image is copied without smoothing.
		p.setFilterBitmap(false);
		// A missing eating image leaves nothing to eat.
		if (mainImage != null) canvas.drawBitmap(mainImage, 0, 0, p);

		Toast.makeText(contextt, "Tap On Items To Eat...", Toast.LENGTH_LONG)
				.show();
	}

	/**
	 * The layers are drawn in order: background, then the eaten image, then the two buttons on
	 * top.
	 */
	public void doDraw(Canvas canvas) {
		canvas.drawBitmap(bgr, 0, 0, null);
		canvas.drawBitmap(result, 0, 0, null);
		canvas.drawBitmap(Rateus, getX(40), getY(770), null);
		canvas.drawBitmap(Menu, getX(390), getY(770), null);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {

		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			X = (int) ev.getX();
			Y = (int) ev.getY();

			break;

		case MotionEvent.ACTION_MOVE:
			X = (int) ev.getX();
			Y = (int) ev.getY();
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
			// The hit test uses strict bounds. On a 1080x1920 screen the rate button covers x 80
			// to 288 and y 1540 to 1748.
			if(ev.getX()>getX(40) && ev.getX()<getX(40)+Rateus.getWidth() && ev.getY()>getY(770) && ev.getY()<getY(770)+Rateus.getHeight()){
				// The URI points the store at this app's own package.
				String url = "market://details?id=" + contextt.getPackageName();
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                contextt.startActivity(i);
			}
			
			else if(ev.getX()>getX(390) && ev.getX()<getX(390)+Menu.getWidth() && ev.getY()>getY(770) && ev.getY()<getY(770)+Menu.getHeight()){
				mainExitDialog.show();
			}
			
			else{
			// Punch a hole into the food image where the user tapped
			p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
			// The 80x80 mask is centred on the release point in unscaled pixels. DST_IN keeps
			// result's pixels in that square only where the mask is opaque.
			canvas.drawBitmap(mask, ev.getX() - (mask.getWidth() / 2),
					ev.getY() - (mask.getHeight() / 2), p);
			// Clearing the mode keeps later draws with p from compositing.
			p.setXfermode(null);

			Log.e("touch", "UP");

			if (Settings.SoundsEnable)
				try {
					EatSound.start();
				} catch (IllegalStateException e) {
					e.printStackTrace();
				}
			}

			break;

		}
		// Returning true consumes every event, so this view keeps receiving the rest of the
		// gesture.
		return true;
	}

	@Override
	public void surfaceChanged(SurfaceHolder arg0, int arg1, int arg2, int arg3) {

	}

	@Override
	public void surfaceCreated(SurfaceHolder arg0) {
		// A Thread can start only once, so a new one is made whenever the old one has ended, as
		// when the surface is recreated.
		if (!mThread.isAlive()) {
			mThread = new ViewThread(this);
			mThread.setRunning(true);
			mThread.start();
		}

	}

	@Override
	public void surfaceDestroyed(SurfaceHolder arg0) {
		if (mThread.isAlive()) {
			// This only clears the running flag and does not wait for the thread to end.
			mThread.setRunning(false);
		}
	}

	private float getScreenWidth() {
		Display display = ((WindowManager) contextt
				.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		return display.getWidth();
	}

	private float getScreenHeight() {
		Display display = ((WindowManager) contextt
				.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		return display.getHeight();
	}

	/**
	 * Example: x 390 on a 720-wide screen gives 72.2% of 720, truncated to 520.
	 */
	public int getX(float x) {
		// @x is on the 540 wide design screen; result is in actual screen pixels
		int percentageRegainied;
		float gamePercentage;
		// Changing x to a percentage of the design width
		float temp = x * 100;
		gamePercentage = temp / 540;
		percentageRegainied = (int) (gamePercentage / 100 * getScreenWidth());
		return percentageRegainied;
	}

	public int getY(float y) {
		// @y is on the 960 high design screen; result is in actual screen pixels
		// Same as we did in get X
		int percentageRegainied;
		float gamePercentage;
		float temp = y * 100;
		gamePercentage = temp / 960;
		percentageRegainied = (int) (gamePercentage / 100 * getScreenHeight());
		return percentageRegainied;
	}

	/**
	 * This pause dialog assigns the outer mainMenuBtn and notNowBtn fields, which onClick compares
	 * against.
	 */
	public class MainExitDialog extends Dialog implements
			android.view.View.OnClickListener {

		public MainExitDialog(Context context) {
			super(context);

			this.requestWindowFeature(Window.FEATURE_NO_TITLE);

			setContentView(R.layout.pausedialouge);
			// Because it is not cancelable, back or an outside tap will not close it; only
			// notNowBtn does.
			setCancelable(false);
			getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

			mainMenuBtn = findViewById(R.id.main);
			notNowBtn = findViewById(R.id.notNow);

			mainMenuBtn.setOnClickListener(this);
			notNowBtn.setOnClickListener(this);

		}

		@Override
		public void onClick(View v) {
			// The current activity is finished before the main menu starts.
			if (v == mainMenuBtn) {
				((Activity) contextt).finish();

				contextt.startActivity(new Intent(contextt,
						MainMenuActivity.class));

			}
			if (v == notNowBtn) {

				MainExitDialog.this.cancel();

			}
		}

	}
}
