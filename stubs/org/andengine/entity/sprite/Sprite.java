/* Stand-in for AndEngine, which no registry here serves: written from the wallpaper's calls, it draws nothing. */
package org.andengine.entity.sprite;

import org.andengine.entity.Entity;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/** Its size is its region's (one tile of a tiled region); it is scaled about its centre. */
public class Sprite extends Entity {
	private final TextureRegion mTextureRegion;
	private boolean mFlippedHorizontal;

	public Sprite(final float pX, final float pY, final TextureRegion pTextureRegion, final VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY);
		this.mTextureRegion = pTextureRegion;
	}

	public TextureRegion getTextureRegion() {
		return this.mTextureRegion;
	}

	public float getWidth() {
		return this.mTextureRegion.getWidth();
	}

	public float getHeight() {
		return this.mTextureRegion.getHeight();
	}

	public float getWidthScaled() {
		return this.getWidth() * this.mScale;
	}

	public float getHeightScaled() {
		return this.getHeight() * this.mScale;
	}

	/**
	 * Ignores scale, rotation and parents, which AndEngine applies when it maps the centre into
	 * the scene.
	 */
	public float[] getSceneCenterCoordinates() {
		return new float[] { this.mX + this.getWidth() / 2, this.mY + this.getHeight() / 2 };
	}

	/**
	 * The flag is stored but never read, whereas AndEngine's sprite mirrors its texture
	 * coordinates when flipped.
	 */
	public void setFlippedHorizontal(final boolean pFlippedHorizontal) {
		this.mFlippedHorizontal = pFlippedHorizontal;
	}

	/** Blending matters only when drawing. */
	public void setBlendFunction(final int pBlendFunctionSource, final int pBlendFunctionDestination) {
	}

	/** No GL buffers to free. */
	public void dispose() {
	}
}
