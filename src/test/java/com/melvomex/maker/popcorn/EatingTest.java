/*
 * Covers the Eating screen's Panel with native Robolectric graphics. Before each test two solid
 * PNG captures are written to TempPopCorn: red food (PopCorn0, EatingBg) and blue background
 * (PopCorn1, MainBg). A 200 ms media entry is registered for the eat sound. Taps reach the panel
 * as down/up pairs, and checks read pixels from the panel's result bitmap or from a canvas filled
 * by doDraw.
 */
package com.melvomex.maker.popcorn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.MotionEvent;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EatingTest {
	/**
	 * Capture size, used both for the test bitmaps and for the camera size in Settings.
	 */
	private static final int W = 320, H = 470;

	/** Writes the two captures where the decoration writes them: the food and the background. */
	@Before
	public void captures() throws Exception {
		File folder = new File(Environment.getExternalStorageDirectory(), "TempPopCorn");
		folder.mkdirs();
		// The panel finds its files by the PopCorn prefix plus these names, so these names select
		// PopCorn0.png and PopCorn1.png.
		Settings.EatingBg = "0.png";
		Settings.MainBg = "1.png";
		Settings.cameraWidth = W;
		Settings.cameraHeight = H;
		write(new File(folder, "PopCorn0.png"), Color.RED);
		write(new File(folder, "PopCorn1.png"), Color.BLUE);
		// The shadow MediaPlayer needs media info for R.raw.eat before it can prepare it: 200 ms
		// long, no preparation delay.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://com.melvomex.maker.popcorn/" + R.raw.eat),
				new ShadowMediaPlayer.MediaInfo(200, 0));
	}

	private static void write(File file, int color) throws Exception {
		Bitmap bitmap = Bitmap.createBitmap(W, H, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		// PNG is lossless and ignores the quality value, so the pixels read back exactly.
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	private static void tap(Panel panel, float x, float y) {
		// Down and up are both sent; every check runs after the full pair.
		panel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		panel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
	}

	@Test
	public void aTapBitesTheFoodAndPlaysTheEatSound() {
		Panel panel = Robolectric.buildActivity(Eating.class).setup().get().panel;
		assertEquals(Color.RED, panel.result.getPixel(160, 200));

		Settings.SoundsEnable = false;
		tap(panel, 160, 200);
		// A tap clears a bite around the point. (160,200) and (160,180), 20 px above, turn
		// transparent, while (160,140), 60 px above, and a far corner stay red.
		assertEquals(0, Color.alpha(panel.result.getPixel(160, 200)));
		assertEquals(0, Color.alpha(panel.result.getPixel(160, 180)));
		assertEquals(Color.RED, panel.result.getPixel(160, 140));
		assertEquals(Color.RED, panel.result.getPixel(10, 10));
		// With sounds off the bite is silent; turning them on makes the next tap play EatSound.
		assertFalse(panel.EatSound.isPlaying());

		Settings.SoundsEnable = true;
		tap(panel, 60, 60);
		assertEquals(0, Color.alpha(panel.result.getPixel(60, 60)));
		assertTrue(panel.EatSound.isPlaying());
	}

	@Test
	public void rateAndMenuButtonsAndBack() {
		Eating eating = Robolectric.buildActivity(Eating.class).setup().get();
		Panel panel = eating.panel;
		// (10,435) hits no button, so it bites and starts nothing. (30,385) hits the rate button,
		// which opens the market page and leaves the food there unbitten.
		tap(panel, 10, 435);
		assertEquals(null, shadowOf(eating).getNextStartedActivity());
		assertEquals(0, Color.alpha(panel.result.getPixel(10, 435)));
		tap(panel, 30, 385);
		assertTrue(shadowOf(eating).getNextStartedActivity().getDataString().startsWith("market://details?id="));
		assertEquals(Color.RED, panel.result.getPixel(30, 385));

		// (260,385) is the menu button, which shows the exit dialog; "not now" hides it.
		tap(panel, 260, 385);
		assertTrue(panel.mainExitDialog.isShowing());
		panel.notNowBtn.performClick();
		assertFalse(panel.mainExitDialog.isShowing());

		// Back also shows the dialog without finishing. The main-menu button then finishes and
		// starts MainMenuActivity.
		eating.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(panel.mainExitDialog.isShowing());
		assertFalse(eating.isFinishing());
		panel.mainMenuBtn.performClick();
		assertTrue(eating.isFinishing());
		assertEquals(MainMenuActivity.class.getName(), shadowOf(eating).getNextStartedActivity().getComponent().getClassName());
		assertEquals(panel.mainExitDialog, ShadowDialog.getLatestDialog());
	}

	@Test
	public void missingCapturesLeaveABlankScreenWhoseMenuStillWorks() {
		File folder = new File(Environment.getExternalStorageDirectory(), "TempPopCorn");
		// Without the background capture, doDraw still paints the red food.
		new File(folder, "PopCorn1.png").delete();
		Panel panel = Robolectric.buildActivity(Eating.class).setup().get().panel;
		Bitmap screen = Bitmap.createBitmap(W, H, Bitmap.Config.ARGB_8888);
		panel.doDraw(new Canvas(screen));
		assertEquals(Color.RED, screen.getPixel(10, 10));

		// Without the food capture, result is fully transparent but the menu button still opens
		// the dialog.
		new File(folder, "PopCorn0.png").delete();
		panel = Robolectric.buildActivity(Eating.class).setup().get().panel;
		assertEquals(0, Color.alpha(panel.result.getPixel(10, 10)));
		tap(panel, 260, 385);
		assertTrue(panel.mainExitDialog.isShowing());
	}

	@Test
	public void thePanelDrawsWhileItsSurfaceLives() throws Exception {
		Panel panel = Robolectric.buildActivity(Eating.class).setup().get().panel;
		tap(panel, 160, 200);
		Bitmap screen = Bitmap.createBitmap(W, H, Bitmap.Config.ARGB_8888);
		panel.doDraw(new Canvas(screen));
		// After a bite, doDraw shows the blue background through the hole while untouched areas
		// stay red.
		assertEquals(Color.BLUE, screen.getPixel(160, 200));
		assertEquals(Color.RED, screen.getPixel(10, 10));

		// surfaceCreated starts the drawing thread held in mThread. surfaceDestroyed must stop it,
		// checked with a join of up to two seconds.
		panel.surfaceCreated(panel.getHolder());
		Thread thread = (Thread) org.robolectric.util.ReflectionHelpers.getField(panel, "mThread");
		assertTrue(thread.isAlive());
		panel.surfaceDestroyed(panel.getHolder());
		thread.join(2000);
		assertFalse(thread.isAlive());
	}
}
