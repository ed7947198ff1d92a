package com.melvomex.maker.popcorn;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Keeps the wallpaper that is set. Robolectric 4.18.1's own wallpaper shadow needs a class that SDK
 * 35 lacks (android.app.wallpaper.WallpaperDescription), so tests that set a wallpaper use this one.
 */
@Implements(WallpaperManager.class)
public class WallpaperShadow {
	static Bitmap wallpaper;

	@Implementation
	protected void __constructor__(Object service, Context context, Handler handler) {
	}

	@Implementation
	protected void setBitmap(Bitmap bitmap) {
		wallpaper = bitmap;
	}
}
