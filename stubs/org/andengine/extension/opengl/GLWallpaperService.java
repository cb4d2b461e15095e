/* Stand-in for AndEngine, which no registry here serves: written from the wallpaper's calls, it draws nothing. */
package org.andengine.extension.opengl;

import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import org.andengine.opengl.view.ConfigChooser;
import org.andengine.opengl.view.EngineRenderer;

public abstract class GLWallpaperService extends WallpaperService {

	/** Called when a GL engine becomes visible. */
	protected void onResume() {
	}

	/** Called when a GL engine is hidden or destroyed. */
	protected void onPause() {
	}

	/** Hands the surface on to its renderer, and runs a render thread while it is visible. */
	public class GLEngine extends WallpaperService.Engine {
		private EngineRenderer mRenderer;
		private Thread mRenderThread;
		private volatile boolean mRendering;

		/**
		 * The chooser is ignored, since no EGL surface is made here, whereas AndEngine's engine
		 * uses it to pick its EGL config.
		 */
		public void setEGLConfigChooser(final ConfigChooser pConfigChooser) {
		}

		public void setRenderer(final EngineRenderer pRenderer) {
			this.mRenderer = pRenderer;
		}

		/** It always renders continuously. */
		public void setRenderMode(final int pRenderMode) {
		}

		@Override
		public void onSurfaceCreated(final SurfaceHolder pHolder) {
			super.onSurfaceCreated(pHolder);
			// The renderer is called on the wallpaper's main thread here, whereas AndEngine's
			// engine makes renderer calls on its GL thread.
			this.mRenderer.onSurfaceCreated();
		}

		@Override
		public void onSurfaceChanged(final SurfaceHolder pHolder, final int pFormat, final int pWidth, final int pHeight) {
			super.onSurfaceChanged(pHolder, pFormat, pWidth, pHeight);
			this.mRenderer.onSurfaceChanged(pWidth, pHeight);
		}

		@Override
		public void onVisibilityChanged(final boolean pVisible) {
			super.onVisibilityChanged(pVisible);
			if (pVisible) {
				this.onResume();
			} else {
				this.onPause();
			}
		}

		public void onResume() {
			GLWallpaperService.this.onResume();
			if (this.mRenderThread != null) {
				return;
			}
			final EngineRenderer renderer = this.mRenderer;
			this.mRendering = true;
			this.mRenderThread = new Thread(new Runnable() {
				@Override
				public void run() {
					while (GLEngine.this.mRendering) {
						renderer.onDrawFrame();
						// A buffer swap's short wait, which also keeps an idle engine from spinning.
						try {
							Thread.sleep(1);
						} catch (final InterruptedException e) {
							return;
						}
					}
				}
			}, "GLThread");
			this.mRenderThread.start();
		}

		public void onPause() {
			this.mRendering = false;
			if (this.mRenderThread != null) {
				try {
					this.mRenderThread.join();
				} catch (final InterruptedException e) {
					Thread.currentThread().interrupt();
				}
				this.mRenderThread = null;
			}
			GLWallpaperService.this.onPause();
		}

		@Override
		public void onDestroy() {
			this.onPause();
			super.onDestroy();
		}
	}
}
