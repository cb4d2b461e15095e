/* Stand-in for AndEngine, which no registry here serves: written from the wallpaper's calls, it draws nothing. */
package org.andengine.opengl.texture.region;

/** An asset's place in an atlas; toString gives the asset's path. */
public class TextureRegion {
	private final float mWidth;
	private final float mHeight;
	private final String mAssetPath;

	/**
	 * Keeps no texture or atlas position, both of which AndEngine's region holds.
	 */
	public TextureRegion(final float pWidth, final float pHeight, final String pAssetPath) {
		this.mWidth = pWidth;
		this.mHeight = pHeight;
		this.mAssetPath = pAssetPath;
	}

	public float getWidth() {
		return this.mWidth;
	}

	public float getHeight() {
		return this.mHeight;
	}

	@Override
	public String toString() {
		return this.mAssetPath;
	}
}
