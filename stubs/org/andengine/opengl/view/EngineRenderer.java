/* Stand-in for AndEngine, which no registry here serves: written from the wallpaper's calls, it draws nothing. */
package org.andengine.opengl.view;

import org.andengine.engine.Engine;

/** Hands the surface's events on, and turns each draw into one engine update with the real elapsed time. */
public class EngineRenderer {
	private final Engine mEngine;
	private final IRendererListener mRendererListener;
	private long mLastTickNanoseconds;

	public EngineRenderer(final Engine pEngine, final ConfigChooser pConfigChooser, final IRendererListener pRendererListener) {
		this.mEngine = pEngine;
		this.mRendererListener = pRendererListener;
	}

	public void onSurfaceCreated() {
		this.mRendererListener.onSurfaceCreated();
	}

	public void onSurfaceChanged(final int pWidth, final int pHeight) {
		this.mEngine.getCamera().onSurfaceSizeChanged(pWidth, pHeight);
		this.mRendererListener.onSurfaceChanged(pWidth, pHeight);
	}

	public void onDrawFrame() {
		final long now = System.nanoTime();
		// The first frame passes 0 because there is no earlier tick, whereas AndEngine's renderer
		// only draws and its engine times its own updates.
		final long elapsed = (this.mLastTickNanoseconds == 0) ? 0 : now - this.mLastTickNanoseconds;
		this.mLastTickNanoseconds = now;
		this.mEngine.onUpdate(elapsed);
	}
}
