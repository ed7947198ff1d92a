/* Stand-in for AndEngine's Music (state only, no sound output). */
package org.andengine.audio.music;

public class Music {
	private boolean mPlaying;

	public void play() {
		mPlaying = true;
	}

	public void pause() {
		mPlaying = false;
	}

	public void resume() {
		mPlaying = true;
	}

	public boolean isPlaying() {
		return mPlaying;
	}

	/** Nothing plays out loud here, so looping changes nothing. */
	public void setLooping(final boolean pLooping) {
	}
}
