/* Stand-in for AndEngine's FontManager: plain. */
package org.andengine.opengl.font;

public class FontManager {
}
