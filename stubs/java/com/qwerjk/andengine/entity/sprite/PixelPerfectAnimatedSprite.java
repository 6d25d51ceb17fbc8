/*
 * Stand-in for the pixel-perfect collision extension of AndEngine GLES1: two sprites collide when
 * their boxes overlap, whether they are visible or not. Nothing is drawn.
 */
package com.qwerjk.andengine.entity.sprite;

import com.qwerjk.andengine.opengl.texture.region.PixelPerfectTiledTextureRegion;

import org.anddev.andengine.entity.sprite.AnimatedSprite;

public class PixelPerfectAnimatedSprite extends AnimatedSprite {
	public PixelPerfectAnimatedSprite(final float pX, final float pY,
			final PixelPerfectTiledTextureRegion pTiledTextureRegion) {
		super(pX, pY, pTiledTextureRegion);
	}

	public boolean pixelPerfectCollidesWith(final PixelPerfectAnimatedSprite pOther) {
		return getX() < pOther.getX() + pOther.getWidth() && pOther.getX() < getX() + getWidth()
				&& getY() < pOther.getY() + pOther.getHeight() && pOther.getY() < getY() + getHeight();
	}
}
