/*
 * Robolectric tests that drive the wallpaper the way a host does. The service is created, its GL
 * engine made, the surface created and sized, and frames stepped by calling the engine's onUpdate
 * directly. The tests check image bucket choice, background fitting, sprite counts and motion, ad
 * spawning and tapping, drag and launcher panning, theme swaps, rescaling on a new size, and the
 * frame wait. Settings reach the wallpaper through its own preference file, which store writes
 * before or between frames. BATS, CROWS and the other statics are shared by every test.
 */
package com.zenvelix.halloweenhdlivewallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;

import java.util.List;
import java.util.Random;

import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The wallpaper, run as the host runs it: service, engine, surface, then frames. */
@RunWith(RobolectricTestRunner.class)
public class LiveWallpaperServiceTest {
	private LiveWallpaperService service;
	private LiveWallpaperService.MyBaseWallpaperGLEngine engine;

	/**
	 * mdpi makes one dp one pixel, so the screen and the surface have the same size. rand is
	 * seeded with 7 before the engine and its sprites exist, so their later placement and flight
	 * repeat from run to run. Each call builds a fresh service; the statics carry over.
	 */
	private void start(int width, int height) {
		RuntimeEnvironment.setQualifiers("w" + width + "dp-h" + height + "dp-mdpi");
		service = Robolectric.setupService(LiveWallpaperService.class);
		LiveWallpaperService.rand = new Random(7);
		engine = (LiveWallpaperService.MyBaseWallpaperGLEngine) service.onCreateEngine();
		engine.onSurfaceCreated(engine.getSurfaceHolder());
		engine.onSurfaceChanged(engine.getSurfaceHolder(), 0, width, height);
	}

	/**
	 * Each step reports 50,000,000 ns = 0.05 s, a 20 fps frame. The engine returns at once while
	 * it is stopped, so steps taken then change nothing.
	 */
	private void frames(int n) {
		for (int i = 0; i < n; i++) {
			service.getEngine().onUpdate(50000000L);
		}
	}

	/**
	 * Booleans go in with putBoolean; anything else is cast to String, so any other type throws
	 * ClassCastException.
	 */
	private static void store(String key, Object value) {
		android.content.SharedPreferences.Editor editor = RuntimeEnvironment.getApplication()
				.getSharedPreferences(CubeWallpaper2Settings.SHARED_PREFS_NAME, Context.MODE_PRIVATE).edit();
		if (value instanceof Boolean) editor.putBoolean(key, (Boolean) value);
		else editor.putString(key, (String) value);
		editor.commit();
	}

	/**
	 * True when the sprite's centre lies strictly inside the background's scaled rectangle,
	 * measured from the background's centre in scene coordinates.
	 */
	private boolean onScreen(Sprite s) {
		float[] c = service.background.getSceneCenterCoordinates(), p = s.getSceneCenterCoordinates();
		return Math.abs(p[0] - c[0]) < service.background.getWidthScaled() / 2 && Math.abs(p[1] - c[1]) < service.background.getHeightScaled() / 2;
	}

	/**
	 * Down and event times are 0, y is fixed at 400 and metaState is 0; only the action and x
	 * change.
	 */
	private void touch(int action, float x) {
		engine.onTouchEvent(MotionEvent.obtain(0, 0, action, x, 400, 0));
	}

	@Test
	public void sceneFollowsScreenBucketAndCoverFitsBackground() {
		start(480, 800);
		assertEquals("gfx/800x1280/bg.jpg", service.background.getTextureRegion().toString());
		// Height fit: 800 / 1024; the 1366 px wide image then covers the 480 px width.
		assertEquals(800f / 1024, service.background.getWidthScaled() / service.background.getWidth(), 1e-5);
		// Six bats of each kind and eight crows are always built, whatever BATS and CROWS hold.
		// Together with the background and one more child, the scene holds 1 + 6 + 6 + 8 + 1 = 22.
		assertEquals(6, service.motyl.size());
		assertEquals(6, service.motylleft.size());
		assertEquals(8, service.crow.size());
		assertEquals(1 + 6 + 6 + 8 + 1, service.scene.getChildCount());

		// A wide screen takes the largest bucket and fits the background to its width instead.
		start(1280, 400);
		assertEquals("gfx/1280x2048/bg.jpg", service.background.getTextureRegion().toString());
		assertEquals(1280f, service.background.getWidthScaled(), 1e-3);

		// Smaller and in-between screens take the bucket named after their height: 240x320 gets
		// 320x512 and 600x854 gets 854x1366.
		start(240, 320);
		assertEquals("gfx/320x512/bg.jpg", service.background.getTextureRegion().toString());
		start(600, 854);
		assertEquals("gfx/854x1366/bg.jpg", service.background.getTextureRegion().toString());
	}

	@Test
	public void batsAndCrowsFlyAcrossAndRespawnWithinTheCounts() {
		start(480, 800);
		List<AnimatedSprite> rising = service.motylleft;
		// A jump of more than 200 px in a crow's x between frames, with the earlier x under 50000,
		// counts as a respawn. On the first frame last is 0, so a crow that starts more than 200
		// px from x = 0 counts once there.
		int respawns = 0, risingFrames = 0;
		float[] last = new float[8];
		for (int f = 0; f < 1500; f++) {
			frames(1);
			for (int i = 0; i < 8; i++) {
				float x = service.crow.get(i).getX();
				if (Math.abs(x - last[i]) > 200 && last[i] < 50000) respawns++;
				last[i] = x;
			}
			if (onScreen(rising.get(0))) risingFrames++;
			// Only BATS bats (three of each kind) and CROWS crows ever come on screen.
			for (int i = 3; i < 6; i++) {
				assertFalse(onScreen(service.motyl.get(i)) || onScreen(rising.get(i)));
			}
			// Indexes from CROWS up to 7 are crows beyond the chosen count.
			for (int i = LiveWallpaperService.CROWS; i < 8; i++) {
				assertFalse(onScreen(service.crow.get(i)));
			}
		}
		assertTrue("crows respawned " + respawns, respawns >= 8);
		// The first rising bat must be on screen for more than 100 of the 1500 frames.
		assertTrue(risingFrames > 100);
		// A bat of the rising kind moves up; a crow flies level, whatever the bats' headings are.
		float y = rising.get(0).getY(), crowY = service.crow.get(0).getY();
		frames(1);
		// A bat that has left the screen is not held to the heading check.
		assertTrue(rising.get(0).getY() < y || !onScreen(rising.get(0)));
		assertEquals(crowY, service.crow.get(0).getY(), 0.2);
	}

	@Test
	public void adDriftsDownAndOpensItsPageOnlyWhenTapped() {
		start(480, 800);
		// One frame is enough to spawn the ad, and it starts wholly above the background's top
		// edge, within 1 px.
		frames(1);
		assertTrue(service.adspawned);
		float top = service.background.getSceneCenterCoordinates()[1] - service.background.getHeightScaled() / 2;
		assertTrue(service.ad.getY() + service.ad.getHeightScaled() <= top + 1);
		// After 200 more frames, 10 s of engine time, its top is below that edge.
		frames(200);
		assertTrue(service.ad.getY() > top);

		float[] ad = service.ad.getSceneCenterCoordinates();
		float left = service.background.getSceneCenterCoordinates()[0] - service.background.getWidthScaled() / 2;
		// Taps are given in pixels from the background's top-left corner, and the ad's centre is
		// converted the same way.
		int x = (int) (ad[0] - left), y = (int) (ad[1] - top);
		// A tap one ad width right of the centre misses and must start nothing; a tap on the
		// centre then opens the ad page.
		engine.onCommand(WallpaperManager.COMMAND_TAP, x + (int) service.ad.getWidthScaled(), y, 0, null, false);
		assertNull(shadowOf(service).getNextStartedActivity());
		engine.onCommand(WallpaperManager.COMMAND_TAP, x, y, 0, null, false);
		Intent intent = shadowOf(service).getNextStartedActivity();
		assertEquals("http://wallpaper-ads.example/ad/index1.php", intent.getDataString());
		// Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a service,
		// which has no task of its own.
		assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
	}

	@Test
	public void launcherScrollAdTapUsesTheLauncherOffset() {
		store("scroll", false);
		start(480, 800);
		frames(200);
		// With scrolling off, launcher xOffset 1 is the last page and pans the background by its
		// whole overflow.
		engine.onOffsetsChanged(1, 0, 0.25f, 0, 0, 0);
		float[] ad = service.ad.getSceneCenterCoordinates();
		float left = service.background.getSceneCenterCoordinates()[0] - service.background.getWidthScaled() / 2;
		float top = service.background.getSceneCenterCoordinates()[1] - service.background.getHeightScaled() / 2;
		// The overflow is the scaled width minus 480, about 1366 × 800/1024 − 480 ≈ 587 px here.
		// It is taken off the tap x so the tap lands on the ad as shown.
		int x = (int) (ad[0] - left - (service.background.getWidthScaled() - 480)), y = (int) (ad[1] - top);
		engine.onCommand(WallpaperManager.COMMAND_TAP, x, y, 0, null, false);
		assertEquals("http://wallpaper-ads.example/ad/index1.php", shadowOf(service).getNextStartedActivity().getDataString());
	}

	@Test
	public void dragPansBackgroundAndSpritesFlingsAndStopsAtTheEnds() {
		start(480, 800);
		frames(1);
		// For 480x800 the overflow is about 1067 − 480 ≈ 587 px.
		float overflow = service.background.getWidthScaled() - 480;
		float bgX = service.background.getX(), crowX = service.crow.get(0).getX();
		touch(MotionEvent.ACTION_DOWN, 400);
		touch(MotionEvent.ACTION_MOVE, 350);
		assertEquals(bgX, service.background.getX(), 1e-3); // within the dead zone
		// Moving 150 px from the down point (400 to 250) passes the dead zone; the earlier 50 px
		// did not.
		touch(MotionEvent.ACTION_MOVE, 250);
		assertTrue(service.background.getX() < bgX);
		assertTrue(service.crow.get(0).getX() < crowX);
		touch(MotionEvent.ACTION_UP, 250);

		// After release the drag carries on: dragoffset grows on the next frame, then settles
		// within 30 frames (1.5 s), so five more frames leave it unchanged.
		float offset = service.dragoffset;
		frames(1);
		assertTrue(service.dragoffset > offset);
		frames(29);
		offset = service.dragoffset;
		frames(5);
		assertEquals(offset, service.dragoffset, 1e-4);

		// Dragging far left holds dragoffset at its cap of 1, with the background at −overflow/2.
		// The far-right drag below holds it at 0, with the background at +overflow/2.
		for (float x = 250; x > -3000; x -= 100) touch(MotionEvent.ACTION_MOVE, x);
		assertEquals(1f, service.dragoffset, 0);
		assertEquals(-overflow / 2, service.background.getX(), 1e-2);
		touch(MotionEvent.ACTION_DOWN, 0);
		for (float x = 0; x < 6000; x += 100) touch(MotionEvent.ACTION_MOVE, x);
		assertEquals(0f, service.dragoffset, 0);
		assertEquals(overflow / 2, service.background.getX(), 1e-2);
	}

	@Test
	public void launcherOffsetsPanOnlyWithDragScrollingOff() {
		start(480, 800);
		float bgX = service.background.getX();
		// With drag scrolling on, the default, launcher offsets leave the background where it is.
		engine.onOffsetsChanged(0.5f, 0, 0.25f, 0, 0, 0);
		assertEquals(bgX, service.background.getX(), 0);

		// The setting is stored with no restart, so the next offsets must read it afresh.
		store("scroll", false);
		float crowX = service.crow.get(0).getX();
		engine.onOffsetsChanged(0.25f, 0, 0.25f, 0, 0, 0);
		float overflow = service.background.getWidthScaled() - 480;
		// xOffset 0.25 moves the background left by a quarter of its overflow, about 147 px here,
		// and each crow by movescale × 1024 × 0.25.
		assertEquals(-overflow * 0.25f, service.background.getX() - bgX, 1e-2);
		assertEquals(-LiveWallpaperService.movescale * 1024 * 0.25f, service.crow.get(0).getX() - crowX, 1e-1);
	}

	@Test
	public void themeOneLoadsTheSecondBackgroundAndThemeZeroTheBaseOne() {
		start(480, 800);
		frames(1);
		// Changed between frames, the theme is expected to swap the background on the next frame
		// while the child count stays at 22, so the old background is not left attached.
		store("theme", "1");
		frames(1);
		assertEquals("gfx/theme2/800x1280/bg.jpg", service.background.getTextureRegion().toString());
		assertEquals(service.scene.getChildCount(), 1 + 6 + 6 + 8 + 1);
		store("theme", "0");
		frames(1);
		assertEquals("gfx/800x1280/bg.jpg", service.background.getTextureRegion().toString());
	}

	@Test
	public void surfaceChangeRescalesBackgroundAndSprites() {
		start(480, 800);
		engine.onSurfaceChanged(engine.getSurfaceHolder(), 0, 800, 480);
		// Height fit (480 / 1024) leaves 640 px of 800 uncovered, so the width is fitted.
		float scale = 800f / 1366;
		assertEquals(scale, service.background.getWidthScaled() / service.background.getWidth(), 1e-5);
		// Every sprite takes the background's new scale, and the camera takes the new width.
		assertEquals(scale, service.crow.get(0).getWidthScaled() / service.crow.get(0).getWidth(), 1e-5);
		assertEquals(scale, service.motyl.get(0).getWidthScaled() / service.motyl.get(0).getWidth(), 1e-5);
		assertEquals(scale, service.ad.getWidthScaled() / service.ad.getWidth(), 1e-5);
		assertEquals(800f, service.getEngine().getCamera().getWidth(), 0);
	}

	@Test
	public void storedSettingsAreReadAtStartAndChangesApply() {
		// These are stored before the service exists, so the asserted values come from the read at
		// start, not from a change.
		store("bfs", "2");
		store("crow", "8");
		store("speed", "2");
		store("fps", "20");
		start(480, 800);
		assertEquals(2, LiveWallpaperService.BATS);
		assertEquals(8, LiveWallpaperService.CROWS);
		// speed "2" stands for 0.79, and fps "20" for 50,000,000 ns.
		assertEquals(0.79f, LiveWallpaperService.globalspeed, 0);
		assertEquals(50000000L, LiveWallpaperService.mPreferredFrameLengthNanoseconds);
		frames(300);

		// Fewer crows: every crow beyond the new count is parked off screen on the next frame.
		store("crow", "2");
		frames(1);
		for (int i = 2; i < 8; i++) {
			assertEquals(99999f, service.crow.get(i).getY(), 0);
		}
		// A frame shorter than 1/fps waits out the rest of it.
		long before = System.nanoTime();
		// An elapsed time of 0 makes the frame as short as it can be, so the update should block
		// close to the full 50 ms; 45 ms is the floor allowed.
		service.getEngine().onUpdate(0);
		assertTrue(System.nanoTime() - before >= 45000000L);
	}

	@Test
	public void engineRunsWhileVisibleAndANewSurfaceKeepsTheGame() {
		start(480, 800);
		assertTrue(service.getEngine().isRunning());
		// Hiding stops the engine and showing starts it again.
		engine.onVisibilityChanged(false);
		assertFalse(service.getEngine().isRunning());
		engine.onVisibilityChanged(true);
		assertTrue(service.getEngine().isRunning());
		engine.onVisibilityChanged(false);

		Object scene = service.scene;
		// A new surface for a game already made must keep the same scene object and set
		// prefchanged.
		engine.onSurfaceCreated(engine.getSurfaceHolder());
		assertTrue(scene == service.scene && LiveWallpaperService.prefchanged);
		engine.onDestroy();
	}
}
