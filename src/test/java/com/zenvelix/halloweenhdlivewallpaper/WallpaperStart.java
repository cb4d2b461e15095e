/*
 * Takes the wallpaper through the host's steps once under Robolectric: service, engine, surface, a
 * visible period. It then prints what stands afterwards: the background's texture, size, scale and
 * position, how many bats and crows lie within the background, where the ad is, and every stored
 * setting. It asserts nothing, so it fails only when a step throws.
 */
package com.zenvelix.halloweenhdlivewallpaper;

import android.content.SharedPreferences;

import java.util.List;
import java.util.Map;

import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start (README): does the host's part, as the wallpaper picker and the system do, and prints
 * what the wallpaper shows. A size such as -Dsize=720x1280 sets the screen; 480x800 by default.
 */
@RunWith(RobolectricTestRunner.class)
public class WallpaperStart {

	@Test
	public void start() throws Exception {
		// The property must be WIDTHxHEIGHT: a value with no x throws
		// ArrayIndexOutOfBoundsException, and non-digits throw NumberFormatException, before
		// anything starts.
		String[] size = System.getProperty("size", "480x800").split("x");
		int width = Integer.parseInt(size[0]), height = Integer.parseInt(size[1]);
		RuntimeEnvironment.setQualifiers("w" + width + "dp-h" + height + "dp-mdpi");

		LiveWallpaperService service = Robolectric.setupService(LiveWallpaperService.class);
		LiveWallpaperService.MyBaseWallpaperGLEngine engine = (LiveWallpaperService.MyBaseWallpaperGLEngine) service.onCreateEngine();
		// Unlike the tests, this calls the engine's onCreate before the surface and then makes the
		// wallpaper visible, as the host does.
		engine.onCreate(engine.getSurfaceHolder());
		engine.onSurfaceCreated(engine.getSurfaceHolder());
		engine.onSurfaceChanged(engine.getSurfaceHolder(), 0, width, height);
		engine.onVisibilityChanged(true);
		// The wallpaper stays visible for three seconds of real time and is then hidden, so the
		// printout shows the state at that point.
		Thread.sleep(3000);
		engine.onVisibilityChanged(false);

		Sprite bg = service.background;
		System.out.println("screen " + width + "x" + height + ", background " + bg.getTextureRegion()
				+ " (" + (int) bg.getWidth() + "x" + (int) bg.getHeight() + ") scaled " + bg.getWidthScaled() / bg.getWidth()
				+ " at " + bg.getX() + "," + bg.getY());
		// Both bat kinds are counted together against BATS, and crows against CROWS.
		System.out.println("bats within the background: " + (within(service, service.motyl) + within(service, service.motylleft))
				+ " of " + LiveWallpaperService.BATS + "; crows: " + within(service, service.crow) + " of " + LiveWallpaperService.CROWS);
		System.out.println("ad " + (service.adspawned ? "at " + service.ad.getX() + "," + service.ad.getY() : "not on screen"));

		// The settings screen is opened only so that its preference manager hands over the
		// preferences it uses, for listing.
		CubeWallpaper2Settings settings = Robolectric.buildActivity(CubeWallpaper2Settings.class).setup().get();
		SharedPreferences prefs = settings.getPreferenceManager().getSharedPreferences();
		for (Map.Entry<String, ?> e : prefs.getAll().entrySet()) {
			System.out.println("setting " + e.getKey() + " = " + e.getValue());
		}
		engine.onDestroy();
	}

	/**
	 * Counts sprites whose centre lies inside the background's scaled rectangle or on its edge;
	 * the tests' onScreen leaves the edge out.
	 */
	private static int within(LiveWallpaperService service, List<AnimatedSprite> sprites) {
		float[] c = service.background.getSceneCenterCoordinates();
		int n = 0;
		for (AnimatedSprite s : sprites) {
			float[] p = s.getSceneCenterCoordinates();
			if (Math.abs(p[0] - c[0]) <= service.background.getWidthScaled() / 2 && Math.abs(p[1] - c[1]) <= service.background.getHeightScaled() / 2) {
				n++;
			}
		}
		return n;
	}
}
