/* Stand-in for AndEngine's TextureManager: loading a texture marks it loaded at once. */
package org.andengine.opengl.texture;

import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;

public class TextureManager {
	public void loadTexture(final BitmapTextureAtlas pTexture) {
		pTexture.load();
	}
}
