/* Stand-in for AndEngine, which no registry here serves: written from the wallpaper's calls, it draws nothing. */
package org.andengine.entity;

/** Position (top-left corner), scale about the centre, rotation and z-index. */
public class Entity {
	protected float mX;
	protected float mY;
	protected float mScale = 1;
	private float mRotation;
	private int mZIndex;

	public Entity(final float pX, final float pY) {
		this.setPosition(pX, pY);
	}

	public float getX() {
		return this.mX;
	}

	public float getY() {
		return this.mY;
	}

	public void setPosition(final float pX, final float pY) {
		this.mX = pX;
		this.mY = pY;
	}

	public void setScale(final float pScale) {
		this.mScale = pScale;
	}

	public float getRotation() {
		return this.mRotation;
	}

	public void setRotation(final float pRotation) {
		this.mRotation = pRotation;
	}

	public int getZIndex() {
		return this.mZIndex;
	}

	public void setZIndex(final int pZIndex) {
		this.mZIndex = pZIndex;
	}

	/**
	 * Empty here; AndEngine's Entity update runs its handlers, modifiers and children.
	 */
	public void onUpdate(final float pSecondsElapsed) {
	}
}
