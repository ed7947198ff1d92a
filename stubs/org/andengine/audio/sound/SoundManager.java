/* Stand-in for AndEngine's SoundManager: plain. */
package org.andengine.audio.sound;

public class SoundManager {
}
