/*
 * Stand-in for AndEngine GLES1's AnimatedSprite: one tile of its region in size, the tile shown,
 * and animations that run their frames by the engine's elapsed time. Nothing is drawn.
 */
package org.anddev.andengine.entity.sprite;

import org.anddev.andengine.entity.shape.Shape;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class AnimatedSprite extends Shape {
	public interface IAnimationListener {
		public void onAnimationEnd(final AnimatedSprite pAnimatedSprite);
	}

	private static final int LOOP_CONTINUOUSLY = -1;

	private final TiledTextureRegion mTextureRegion;
	private boolean mAnimationRunning;
	private long[] mFrameDurations;
	private int mFirstTileIndex, mFrame, mLoopsLeft;
	private long mFrameElapsed;
	private IAnimationListener mAnimationListener;

	public AnimatedSprite(final float pX, final float pY, final TiledTextureRegion pTiledTextureRegion) {
		super(pX, pY, pTiledTextureRegion.getTileWidth(), pTiledTextureRegion.getTileHeight());
		mTextureRegion = pTiledTextureRegion;
	}

	/** The very region the sprite was built with. */
	public TiledTextureRegion getTextureRegion() {
		return mTextureRegion;
	}

	public int getCurrentTileIndex() {
		return mTextureRegion.getCurrentTileIndex();
	}

	public void setCurrentTileIndex(final int pTileIndex) {
		mTextureRegion.setCurrentTileIndex(pTileIndex);
	}

	/** Loops over every tile, each shown for the given milliseconds. */
	public AnimatedSprite animate(final long pFrameDurationEach) {
		final long[] frameDurations = new long[mTextureRegion.getTileCount()];
		java.util.Arrays.fill(frameDurations, pFrameDurationEach);
		return animate(frameDurations, 0, frameDurations.length - 1, LOOP_CONTINUOUSLY, null);
	}

	/** Plays the tiles first to last, then repeats pLoopCount times, then calls the listener. */
	public AnimatedSprite animate(final long[] pFrameDurations, final int pFirstTileIndex, final int pLastTileIndex,
			final int pLoopCount, final IAnimationListener pAnimationListener) {
		mFrameDurations = pFrameDurations;
		mFirstTileIndex = pFirstTileIndex;
		mLoopsLeft = pLoopCount;
		mAnimationListener = pAnimationListener;
		mFrame = 0;
		mFrameElapsed = 0;
		mAnimationRunning = true;
		setCurrentTileIndex(pFirstTileIndex);
		return this;
	}

	public void stopAnimation() {
		mAnimationRunning = false;
	}

	public boolean isAnimationRunning() {
		return mAnimationRunning;
	}

	@Override
	public void onUpdate(final float pSecondsElapsed) {
		super.onUpdate(pSecondsElapsed);
		if (!mAnimationRunning) {
			return;
		}
		mFrameElapsed += (long) (pSecondsElapsed * 1000);
		while (mAnimationRunning && mFrameElapsed >= mFrameDurations[mFrame]) {
			mFrameElapsed -= mFrameDurations[mFrame];
			if (mFrame + 1 < mFrameDurations.length) {
				mFrame++;
			} else if (mLoopsLeft != 0) {
				if (mLoopsLeft != LOOP_CONTINUOUSLY) {
					mLoopsLeft--;
				}
				mFrame = 0;
			} else {
				mAnimationRunning = false;
				if (mAnimationListener != null) {
					mAnimationListener.onAnimationEnd(this);
				}
				return;
			}
			setCurrentTileIndex(mFirstTileIndex + mFrame);
		}
	}
}
