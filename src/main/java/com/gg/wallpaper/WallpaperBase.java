/*
 * Builds the AndEngine engine from the subclass's EngineOptions in onCreate, and every accessor
 * after that hands out the engine's managers. The first GL surface runs the subclass's game hooks
 * in a fixed order: resources, then scene, then population. The completion callback of the last
 * hook marks the game as made and starts the engine. Any later surface only calls loadScene. The
 * service's pause and resume stop and start the engine, with flags deciding whether each call is
 * needed.
 */
package com.gg.wallpaper;

import android.view.MotionEvent;

import org.andengine.extension.opengl.GLWallpaperService;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.opengl.view.IRendererListener;
import org.andengine.ui.IGameInterface;

/**
 * A live wallpaper run by an AndEngine engine. The engine is built from the wallpaper's
 * EngineOptions when the service is created; the game (resources, scene, population) is made when
 * the GL surface first comes, and the engine then runs while the wallpaper is visible.
 */
public abstract class WallpaperBase extends GLWallpaperService implements IGameInterface, IRendererListener {

	/**
	 * Set in onCreate and read by every method below, so none of them may run before the service's
	 * onCreate.
	 */
	private org.andengine.engine.Engine mEngine;
	/**
	 * Set only inside the completion callback given to onPopulateScene. While it is false, each
	 * new surface builds the game again, and onResume leaves the engine stopped.
	 */
	private boolean mGameCreated = false;

	@Override
	public void onCreate() {
		super.onCreate();
		// onCreateEngineOptions measures the screen, which onCreateResources needs later.
		this.mEngine = new org.andengine.engine.Engine(this.onCreateEngineOptions());
	}

	public org.andengine.engine.Engine getEngine() {
		return this.mEngine;
	}

	public TextureManager getTextureManager() {
		return this.mEngine.getTextureManager();
	}

	public VertexBufferObjectManager getVertexBufferObjectManager() {
		return this.mEngine.getVertexBufferObjectManager();
	}

	/** A game already made only reloads its scene when its surface comes back. */
	public abstract void loadScene();

	@Override
	public void onSurfaceCreated() {
		if (this.mGameCreated) {
			this.loadScene();
			return;
		}
		// onPopulateScene is passed whatever scene the engine holds when it is called. So
		// onCreateScene must call its callback, and set the scene, before it returns; otherwise
		// population gets the earlier scene, which is null the first time.
		try {
			this.onCreateResources(() -> { });
			this.onCreateScene(pScene -> this.mEngine.setScene(pScene));
			this.onPopulateScene(this.mEngine.getScene(), () -> {
				this.mGameCreated = true;
				this.onResumeGame();
			});
		} catch (final Exception e) {
			// Any checked or unchecked failure in the three hooks is rethrown unchecked with its
			// cause, so the surface callback stops there.
			throw new IllegalStateException("The wallpaper's game could not be created", e);
		}
	}

	@Override
	public void onSurfaceChanged(final int pWidth, final int pHeight) {
	}

	@Override
	public void onPauseGame() {
		this.mEngine.stop();
	}

	@Override
	public void onResumeGame() {
		this.mEngine.start();
	}

	@Override
	protected void onResume() {
		// Checking mGameCreated keeps a resume that arrives before the first surface from starting
		// an engine that has no scene.
		if (this.mGameCreated && !this.mEngine.isRunning()) {
			this.onResumeGame();
		}
	}

	@Override
	protected void onPause() {
		if (this.mEngine.isRunning()) {
			this.onPauseGame();
		}
	}

	/** The hooks that the GL engine's COMMAND_TAP and COMMAND_DROP reach. */
	protected void onTap(final int pX, final int pY) {
	}

	protected void onDrop(final int pX, final int pY) {
	}

	/** The wallpaper's own touch handling passes each event on here; the scene has no touch areas. */
	protected void onTouchEvent(final MotionEvent pEvent) {
	}
}
