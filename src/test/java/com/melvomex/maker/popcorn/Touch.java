package com.melvomex.maker.popcorn;

import android.app.Activity;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.concurrent.TimeUnit;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.view.RenderSurfaceView;
import org.andengine.ui.activity.BaseGameActivity;
import org.robolectric.shadows.ShadowLooper;

/** Drives a game activity as a player does: touches on its render view, and time passing. */
public final class Touch {
	private static long downTime;

	public static void run(double seconds) {
		ShadowLooper.idleMainLooper((long) (seconds * 1000), TimeUnit.MILLISECONDS);
	}

	/** Presses back (the key going down) and lets the game answer. */
	public static void back(Activity activity) {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		run(0.1);
	}

	/** Sends one touch at a point given in scene (camera) coordinates, then lets a frame pass. */
	public static void at(BaseGameActivity activity, int action, float sceneX, float sceneY) {
		View view = renderView(activity.getWindow().getDecorView());
		Camera camera = activity.getEngine().getCamera();
		float x = (sceneX - camera.getXMin()) / camera.getWidth() * view.getWidth();
		float y = (sceneY - camera.getYMin()) / camera.getHeight() * view.getHeight();
		long now = SystemClock.uptimeMillis();
		if (action == MotionEvent.ACTION_DOWN) {
			downTime = now;
		}
		MotionEvent event = MotionEvent.obtain(downTime, now, action, x, y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
		run(0.02);
	}

	public static void tap(BaseGameActivity activity, float sceneX, float sceneY) {
		at(activity, MotionEvent.ACTION_DOWN, sceneX, sceneY);
		at(activity, MotionEvent.ACTION_UP, sceneX, sceneY);
	}

	/** Taps the middle of a sprite as it stands in the scene now. */
	public static void tap(BaseGameActivity activity, Sprite sprite) {
		float[] p = sprite.getScenePosition();
		tap(activity, p[0] + sprite.getWidth() / 2, p[1] + sprite.getHeight() / 2);
	}

	/** A press, moves in steps to the end point, and a release there. */
	public static void drag(BaseGameActivity activity, float fromX, float fromY, float toX, float toY) {
		at(activity, MotionEvent.ACTION_DOWN, fromX, fromY);
		for (int i = 1; i <= 5; i++) {
			at(activity, MotionEvent.ACTION_MOVE, fromX + (toX - fromX) * i / 5, fromY + (toY - fromY) * i / 5);
		}
		at(activity, MotionEvent.ACTION_UP, toX, toY);
	}

	/** The asset an atlas-backed sprite shows now. */
	public static String asset(Sprite sprite) {
		return sprite.getTextureRegion().getTexture().getSourceAssetPaths().get(0);
	}

	private static View renderView(View view) {
		if (view instanceof RenderSurfaceView) {
			return view;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				View found = renderView(group.getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
