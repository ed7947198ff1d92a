/*
 * Stand-in for AndEngine's ScreenCapture. Nothing is rendered here, so on its next frame a capture
 * writes a plain white PNG of the asked size to the path and calls back, or calls the failure
 * callback when the file can't be written.
 */
package org.andengine.entity.util;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

import org.andengine.entity.Entity;

public class ScreenCapture extends Entity {
	private int mWidth, mHeight;
	private String mFilePath;
	private IScreenCaptureCallback mCallback;

	public void capture(final int pCaptureWidth, final int pCaptureHeight, final String pFilePath,
			final IScreenCaptureCallback pScreenCaptureCallback) {
		mWidth = pCaptureWidth;
		mHeight = pCaptureHeight;
		mFilePath = pFilePath;
		mCallback = pScreenCaptureCallback;
	}

	@Override
	protected void onManagedUpdate(final float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);
		final IScreenCaptureCallback callback = mCallback;
		if (callback == null) {
			return;
		}
		mCallback = null;
		try {
			if (!new File(mFilePath).isAbsolute()) {
				// On a device a relative path lands in the read-only root folder.
				throw new FileNotFoundException(mFilePath);
			}
			final Bitmap bitmap = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.ARGB_8888);
			bitmap.eraseColor(Color.WHITE);
			try (FileOutputStream out = new FileOutputStream(mFilePath)) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
		} catch (final Exception e) {
			callback.onScreenCaptureFailed(mFilePath, e);
			return;
		}
		callback.onScreenCaptured(mFilePath);
	}

	public interface IScreenCaptureCallback {
		void onScreenCaptured(String pFilePath);

		void onScreenCaptureFailed(String pFilePath, Exception pException);
	}
}
