/*
 * Decoration sprite that records whether it can be eaten. Its position lock flag starts false.
 */
package com.melvomex.maker.popcorn;

import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.TextureRegion;

public class AddItems extends Sprite {
	public boolean isPositionsLocked;
	public boolean isEatable;
	
	public AddItems(float pX, float pY, TextureRegion pTextureRegion,
			DecorationActivity contxt, boolean eatable) {
		super(pX, pY, pTextureRegion, contxt.getVertexBufferObjectManager());
		this.isEatable = eatable;
        
	}

}
