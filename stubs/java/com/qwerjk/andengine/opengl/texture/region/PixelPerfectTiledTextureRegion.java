/*
 * Stand-in for the pixel-perfect collision extension of AndEngine GLES1: a tiled region that
 * would carry a pixel mask. No mask is made; collisions are tested on boxes.
 */
package com.qwerjk.andengine.opengl.texture.region;

import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class PixelPerfectTiledTextureRegion extends TiledTextureRegion {
	public PixelPerfectTiledTextureRegion(final int pWidth, final int pHeight, final int pTileColumns,
			final int pTileRows) {
		super(pWidth, pHeight, pTileColumns, pTileRows);
	}

	@Override
	public PixelPerfectTiledTextureRegion clone() {
		return new PixelPerfectTiledTextureRegion(mWidth, mHeight, mTileColumns, mTileRows);
	}
}
