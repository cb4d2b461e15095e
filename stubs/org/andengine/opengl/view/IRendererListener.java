/* Stand-in for AndEngine, which no registry here serves: written from the wallpaper's calls, it draws nothing. */
package org.andengine.opengl.view;

/**
 * AndEngine's listener methods also receive a GLState, which is absent here.
 */
public interface IRendererListener {
	public void onSurfaceCreated();

	public void onSurfaceChanged(final int pWidth, final int pHeight);
}
