/* Stand-in for AndEngine's Sound (no sound output). */
package org.andengine.audio.sound;

public class Sound {
	public void play() {
	}
}
