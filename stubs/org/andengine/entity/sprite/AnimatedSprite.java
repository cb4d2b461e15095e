/* Stand-in for AndEngine, which no registry here serves: written from the wallpaper's calls, it draws nothing. */
package org.andengine.entity.sprite;

import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/** Steps through its region's tiles, one every frame duration. */
public class AnimatedSprite extends Sprite {
	private final int mTileCount;
	private long mFrameDurationMilliseconds;
	private float mAnimationMilliseconds;
	private int mCurrentTileIndex;

	public AnimatedSprite(final float pX, final float pY, final TiledTextureRegion pTiledTextureRegion, final VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, pTiledTextureRegion, pVertexBufferObjectManager);
		this.mTileCount = pTiledTextureRegion.getTileCount();
	}

	public void animate(final long pFrameDurationMilliseconds) {
		this.mFrameDurationMilliseconds = pFrameDurationMilliseconds;
		this.mAnimationMilliseconds = 0;
		this.mCurrentTileIndex = 0;
	}

	public int getCurrentTileIndex() {
		return this.mCurrentTileIndex;
	}

	/**
	 * Only the tile advances here; AndEngine's AnimatedSprite also runs the sprite's entity
	 * update.
	 */
	@Override
	public void onUpdate(final float pSecondsElapsed) {
		if (this.mFrameDurationMilliseconds > 0) {
			this.mAnimationMilliseconds += pSecondsElapsed * 1000;
			this.mCurrentTileIndex = (int) (this.mAnimationMilliseconds / this.mFrameDurationMilliseconds) % this.mTileCount;
		}
	}
}
