/*
 * Stand-in for AndEngine GLES1's Font: measures texts by its size, as an average glyph of 0.6
 * times the size. Nothing is rendered.
 */
package org.anddev.andengine.opengl.font;

import android.graphics.Typeface;

import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;

public class Font {
	private static final float GLYPH_WIDTH_RATIO = 0.6f;

	private final Typeface mTypeface;
	private final float mSize;
	private final int mColor;

	public Font(final BitmapTextureAtlas pTexture, final Typeface pTypeface, final float pSize,
			final boolean pAntiAlias, final int pColor) {
		mTypeface = pTypeface;
		mSize = pSize;
		mColor = pColor;
	}

	public float getLineHeight() {
		return mSize;
	}

	public float getStringWidth(final String pText) {
		return pText.length() * mSize * GLYPH_WIDTH_RATIO;
	}
}
