/*
 * Stand-in for the pixel-perfect collision extension of AndEngine GLES1: its regions take their
 * size from the header of their PNG asset. No pixels or masks are loaded.
 */
package com.qwerjk.andengine.opengl.texture.region;

import android.content.Context;

import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;

public class PixelPerfectTextureRegionFactory {
	private static String sAssetBasePath = "";

	public static void setAssetBasePath(final String pAssetBasePath) {
		sAssetBasePath = pAssetBasePath;
	}

	public static PixelPerfectTiledTextureRegion createTiledFromAsset(final BitmapTextureAtlas pBitmapTextureAtlas,
			final Context pContext, final String pAssetPath, final int pTexturePositionX,
			final int pTexturePositionY, final int pTileColumns, final int pTileRows) {
		final int[] size = BitmapTextureAtlasTextureRegionFactory.readPngSize(pContext, sAssetBasePath + pAssetPath);
		return new PixelPerfectTiledTextureRegion(size[0], size[1], pTileColumns, pTileRows);
	}
}
