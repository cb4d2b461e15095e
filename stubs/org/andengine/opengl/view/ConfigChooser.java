/* Stand-in for AndEngine, which no registry here serves: written from the wallpaper's calls, it draws nothing. */
package org.andengine.opengl.view;

/** There is no EGL here to choose a config from. */
public class ConfigChooser {
	/**
	 * The multisampling request is ignored because no EGL config is chosen.
	 */
	public ConfigChooser(final boolean pMultiSamplingRequested) {
	}
}
