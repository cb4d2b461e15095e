/* Stand-in for AndEngine, which no registry here serves: written from the wallpaper's calls, it draws nothing. */
package org.andengine.opengl.texture;

/**
 * AndEngine's TextureOptions is a class carrying GL filter and wrap settings, not a bare enum.
 */
public enum TextureOptions {
	BILINEAR_PREMULTIPLYALPHA, REPEATING_BILINEAR_PREMULTIPLYALPHA
}
