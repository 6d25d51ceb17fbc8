/*
 * Stand-in for AndEngine GLES1's Sound: a short effect. No audio is played.
 */
package org.anddev.andengine.audio.sound;

public class Sound {
	private final String mAssetPath;

	Sound(final String pAssetPath) {
		mAssetPath = pAssetPath;
	}

	public void play() {
	}
}
