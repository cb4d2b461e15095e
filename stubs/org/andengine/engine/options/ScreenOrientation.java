/* Stand-in for AndEngine, which no registry here serves: written from the wallpaper's calls, it draws nothing. */
package org.andengine.engine.options;

/**
 * AndEngine also has portrait and sensor values.
 */
public enum ScreenOrientation {
	LANDSCAPE_FIXED
}
