/*
 * Stand-in for AndEngine GLES1's TouchEvent: a MotionEvent in camera coordinates.
 */
package org.anddev.andengine.input.touch;

import android.view.MotionEvent;

/**
 * Wraps a MotionEvent and passes on its masked action and coordinates unchanged.
 */
public class TouchEvent {
	public static final int ACTION_DOWN = MotionEvent.ACTION_DOWN;
	public static final int ACTION_UP = MotionEvent.ACTION_UP;

	private final MotionEvent mMotionEvent;

	public TouchEvent(final MotionEvent pMotionEvent) {
		mMotionEvent = pMotionEvent;
	}

	public int getAction() {
		return mMotionEvent.getActionMasked();
	}

	public float getX() {
		return mMotionEvent.getX();
	}

	public float getY() {
		return mMotionEvent.getY();
	}

	public MotionEvent getMotionEvent() {
		return mMotionEvent;
	}
}
