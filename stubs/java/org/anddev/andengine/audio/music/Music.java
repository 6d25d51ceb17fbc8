/*
 * Stand-in for AndEngine GLES1's Music: keeps whether it plays, its volume and looping. No audio
 * is played.
 */
package org.anddev.andengine.audio.music;

public class Music {
	private final String mAssetPath;
	private boolean mPlaying, mLooping;
	private float mVolume = 1;

	Music(final String pAssetPath) {
		mAssetPath = pAssetPath;
	}

	public void play() {
		mPlaying = true;
	}

	public void pause() {
		mPlaying = false;
	}

	public boolean isPlaying() {
		return mPlaying;
	}

	public float getVolume() {
		return mVolume;
	}

	public void setVolume(final float pVolume) {
		mVolume = pVolume;
	}

	public void setLooping(final boolean pLooping) {
		mLooping = pLooping;
	}
}
