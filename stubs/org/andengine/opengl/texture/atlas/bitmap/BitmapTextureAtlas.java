/*
 * Stand-in for AndEngine's BitmapTextureAtlas (plain, nothing goes to a GPU): a texture of a fixed
 * size that holds the assets placed in it. Regions read from it, so an asset placed again at the
 * same spot after clearTextureAtlasSources() changes what every sprite of that region shows.
 */
package org.andengine.opengl.texture.atlas.bitmap;

import java.util.ArrayList;
import java.util.List;

import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.texture.TextureOptions;

public class BitmapTextureAtlas {
	private final int mWidth, mHeight;
	private final ArrayList<String> mSourceAssetPaths = new ArrayList<String>();
	private boolean mLoadedToHardware;

	public BitmapTextureAtlas(final TextureManager pTextureManager, final int pWidth, final int pHeight) {
		this(pTextureManager, pWidth, pHeight, null);
	}

	public BitmapTextureAtlas(final TextureManager pTextureManager, final int pWidth, final int pHeight,
			final TextureOptions pTextureOptions) {
		mWidth = pWidth;
		mHeight = pHeight;
	}

	public int getWidth() {
		return mWidth;
	}

	public int getHeight() {
		return mHeight;
	}

	public void load() {
		mLoadedToHardware = true;
	}

	public boolean isLoadedToHardware() {
		return mLoadedToHardware;
	}

	/** The asset paths placed in this atlas since it was last cleared. */
	public List<String> getSourceAssetPaths() {
		return mSourceAssetPaths;
	}

	void addSourceAssetPath(final String pAssetPath) {
		mSourceAssetPaths.add(pAssetPath);
	}

	public void clearTextureAtlasSources() {
		mSourceAssetPaths.clear();
	}
}
