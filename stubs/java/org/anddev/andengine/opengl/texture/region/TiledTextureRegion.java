/*
 * Stand-in for AndEngine GLES1's TiledTextureRegion: an image of equal tiles, and the tile that a
 * sprite on it shows. Nothing is drawn.
 */
package org.anddev.andengine.opengl.texture.region;

public class TiledTextureRegion {
	protected final int mWidth, mHeight, mTileColumns, mTileRows;
	private int mCurrentTileIndex;

	public TiledTextureRegion(final int pWidth, final int pHeight, final int pTileColumns, final int pTileRows) {
		mWidth = pWidth;
		mHeight = pHeight;
		mTileColumns = pTileColumns;
		mTileRows = pTileRows;
	}

	/** The whole image's width. */
	public int getWidth() {
		return mWidth;
	}

	/** The whole image's height. */
	public int getHeight() {
		return mHeight;
	}

	public int getTileWidth() {
		return mWidth / mTileColumns;
	}

	public int getTileHeight() {
		return mHeight / mTileRows;
	}

	public int getTileCount() {
		return mTileColumns * mTileRows;
	}

	public int getCurrentTileIndex() {
		return mCurrentTileIndex;
	}

	public void setCurrentTileIndex(final int pTileIndex) {
		mCurrentTileIndex = pTileIndex;
	}

	/** The same image and tiles, with a tile index of its own. */
	@Override
	public TiledTextureRegion clone() {
		return new TiledTextureRegion(mWidth, mHeight, mTileColumns, mTileRows);
	}
}
