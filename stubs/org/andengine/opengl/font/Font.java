/* Stand-in for AndEngine's Font (plain, no glyph texture): holds the typeface. */
package org.andengine.opengl.font;

import android.graphics.Typeface;

public class Font {
	private final Typeface mTypeface;

	public Font(final Typeface pTypeface) {
		mTypeface = pTypeface;
	}

	public Typeface getTypeface() {
		return mTypeface;
	}

	public void load() {
	}
}
