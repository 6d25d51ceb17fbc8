/*
 * Stand-in for AndEngine GLES1's Scene: children, touch areas, update handlers and a child scene.
 * A touch goes to the child scene first, then to the touch areas that contain it in the order they
 * were registered until one takes it, then to the scene's touch listener. Nothing is drawn.
 */
package org.anddev.andengine.entity.scene;

import java.util.ArrayList;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.input.touch.TouchEvent;

public class Scene extends Entity {
	public interface ITouchArea {
		public boolean contains(final float pX, final float pY);

		public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX,
				final float pTouchAreaLocalY);
	}

	public interface IOnSceneTouchListener {
		public boolean onSceneTouchEvent(final Scene pScene, final TouchEvent pSceneTouchEvent);
	}

	private final ArrayList<ITouchArea> mTouchAreas = new ArrayList<ITouchArea>();
	private Scene mChildScene;
	private IOnSceneTouchListener mOnSceneTouchListener;
	private boolean mBackgroundEnabled = true;

	public Scene() {
	}

	/** The layer count of older engine versions; children are kept in one list. */
	public Scene(final int pLayerCount) {
	}

	public void registerTouchArea(final ITouchArea pTouchArea) {
		mTouchAreas.add(pTouchArea);
	}

	public void unregisterTouchArea(final ITouchArea pTouchArea) {
		mTouchAreas.remove(pTouchArea);
	}

	public void setChildScene(final Scene pChildScene) {
		mChildScene = pChildScene;
	}

	public void setOnSceneTouchListener(final IOnSceneTouchListener pOnSceneTouchListener) {
		mOnSceneTouchListener = pOnSceneTouchListener;
	}

	public void setBackgroundEnabled(final boolean pEnabled) {
		mBackgroundEnabled = pEnabled;
	}

	@Override
	public void onUpdate(final float pSecondsElapsed) {
		super.onUpdate(pSecondsElapsed);
		if (mChildScene != null) {
			mChildScene.onUpdate(pSecondsElapsed);
		}
	}

	public boolean onSceneTouchEvent(final TouchEvent pSceneTouchEvent) {
		if (mChildScene != null && mChildScene.onSceneTouchEvent(pSceneTouchEvent)) {
			return true;
		}
		final float x = pSceneTouchEvent.getX();
		final float y = pSceneTouchEvent.getY();
		for (final ITouchArea touchArea : new ArrayList<ITouchArea>(mTouchAreas)) {
			if (touchArea.contains(x, y)) {
				final Entity entity = (Entity) touchArea;
				if (touchArea.onAreaTouched(pSceneTouchEvent, x - entity.getX(), y - entity.getY())) {
					return true;
				}
			}
		}
		return mOnSceneTouchListener != null && mOnSceneTouchListener.onSceneTouchEvent(this, pSceneTouchEvent);
	}
}
