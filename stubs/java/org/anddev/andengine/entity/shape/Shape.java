/*
 * Stand-in for AndEngine GLES1's Shape: an entity with a size that can be a touch area. Scale
 * works around the centre, as the engine's does. Nothing is drawn.
 */
package org.anddev.andengine.entity.shape;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public abstract class Shape extends Entity implements Scene.ITouchArea {
	protected float mWidth, mHeight;

	public Shape(final float pX, final float pY, final float pWidth, final float pHeight) {
		super(pX, pY);
		mWidth = pWidth;
		mHeight = pHeight;
	}

	public float getWidth() {
		return mWidth;
	}

	public float getHeight() {
		return mHeight;
	}

	public void setWidth(final float pWidth) {
		mWidth = pWidth;
	}

	@Override
	public boolean contains(final float pX, final float pY) {
		return Math.abs(pX - (mX + mWidth / 2)) <= mWidth * getScaleX() / 2
				&& Math.abs(pY - (mY + mHeight / 2)) <= mHeight * getScaleY() / 2;
	}

	@Override
	public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX,
			final float pTouchAreaLocalY) {
		return false;
	}
}
