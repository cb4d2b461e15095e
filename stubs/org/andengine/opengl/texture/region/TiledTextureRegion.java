/* Stand-in for AndEngine, which no registry here serves: written from the wallpaper's calls, it draws nothing. */
package org.andengine.opengl.texture.region;

/** A sheet of equal tiles: its width and height are one tile's. */
public class TiledTextureRegion extends TextureRegion {
	private final int mTileColumns;
	private final int mTileRows;

	public TiledTextureRegion(final float pWidth, final float pHeight, final String pAssetPath, final int pTileColumns, final int pTileRows) {
		// Keeps no per-tile regions and no current tile, both of which AndEngine's tiled region
		// has.
		super(pWidth / pTileColumns, pHeight / pTileRows, pAssetPath);
		this.mTileColumns = pTileColumns;
		this.mTileRows = pTileRows;
	}

	public int getTileCount() {
		return this.mTileColumns * this.mTileRows;
	}
}
