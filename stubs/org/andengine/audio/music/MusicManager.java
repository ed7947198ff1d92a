/* Stand-in for AndEngine's MusicManager: plain. */
package org.andengine.audio.music;

public class MusicManager {
}
