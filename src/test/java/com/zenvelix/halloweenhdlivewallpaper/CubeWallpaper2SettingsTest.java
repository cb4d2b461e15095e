/*
 * Robolectric tests of the settings activity. They check that every preference key exists, that a
 * default fps value is stored, and that list changes reach LiveWallpaperService's static fields at
 * once. They also check that link preferences start VIEW intents and that share wraps a SEND
 * intent in a chooser. Each open counts as an AppRater launch, so the rate tests seed or clear
 * that counter file between opens to reach the dialog and test each button.
 */
package com.zenvelix.halloweenhdlivewallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.ListPreference;
import android.preference.Preference;
import android.widget.FrameLayout;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The settings screen, opened as the wallpaper picker's "Settings" opens it. */
@RunWith(RobolectricTestRunner.class)
public class CubeWallpaper2SettingsTest {
	private static final String STORE = "market://details?id=com.zenvelix.halloweenhdlivewallpaper";

	/**
	 * setup() takes the activity through create, start, resume and visible, so whatever the screen
	 * does on opening, including the rate prompt these tests count, has already happened when it
	 * returns.
	 */
	private static CubeWallpaper2Settings open() {
		return Robolectric.buildActivity(CubeWallpaper2Settings.class).setup().get();
	}

	/**
	 * Calls the click listener directly rather than clicking a view, then takes the next activity
	 * started on the shadow, which is null if the listener started none.
	 */
	private static Intent click(CubeWallpaper2Settings settings, String key) {
		Preference preference = settings.findPreference(key);
		preference.getOnPreferenceClickListener().onPreferenceClick(preference);
		return shadowOf(settings).getNextStartedActivity();
	}

	/**
	 * The file AppRater keeps its counters in, read through the application context so tests can
	 * seed or inspect it.
	 */
	private static SharedPreferences rater() {
		return RuntimeEnvironment.getApplication().getSharedPreferences(AppRater.PREFS_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * After the click, idling the main looper lets anything the click posted run before the test
	 * reads the preferences.
	 */
	private static void press(int button) {
		((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void showsEverySettingAndChangesReachTheWallpaper() {
		CubeWallpaper2Settings settings = open();
		for (String key : new String[] { "fps", "theme", "scroll", "bfs", "crow", "speed", "rate", "more", "share", "website", "3dlogo", "cgfolks" }) {
			assertNotNull(key, settings.findPreference(key));
		}
		SharedPreferences stored = settings.getSharedPreferences(CubeWallpaper2Settings.SHARED_PREFS_NAME, Context.MODE_PRIVATE);
		// fps holds "38" right after opening with nothing stored before, so the screen's defaults
		// are in the file once setup returns.
		assertEquals("38", stored.getString("fps", null));

		((ListPreference) settings.findPreference("bfs")).setValue("12");
		((ListPreference) settings.findPreference("speed")).setValue("0");
		((ListPreference) settings.findPreference("theme")).setValue("1");
		((ListPreference) settings.findPreference("fps")).setValue("20");
		// fps "20" stands for a frame of 1,000,000,000 / 20 = 50,000,000 ns, and speed "0" for a
		// globalspeed of 0.44.
		assertEquals(12, LiveWallpaperService.BATS);
		assertEquals(0.44f, LiveWallpaperService.globalspeed, 0);
		assertEquals(1, LiveWallpaperService.THEME);
		assertEquals(50000000L, LiveWallpaperService.mPreferredFrameLengthNanoseconds);

		Preference logo = settings.findPreference("3dlogo");
		// getView binds the row, which runs IconPreference.onBindView and puts the icon given to
		// 3dlogo into the image view.
		ImageView icon = logo.getView(null, new FrameLayout(settings)).findViewById(R.id.icon);
		assertNotNull(icon.getDrawable());
	}

	@Test
	public void linksOpenTheirPages() {
		CubeWallpaper2Settings settings = open();
		String[][] links = {
			{ "rate", STORE },
			{ "more", "https://play.google.com/store/apps/developer?id=ExampleDeveloper" },
			{ "website", "https://www.facebook.com/ExampleDeveloperPage" },
			{ "3dlogo", "http://ads.example/ad/index3.php" },
			{ "cgfolks", "http://ads.example/ad/index4.php" } };
		for (String[] link : links) {
			Intent intent = click(settings, link[0]);
			assertEquals(Intent.ACTION_VIEW, intent.getAction());
			assertEquals(link[1], intent.getDataString());
		}
	}

	@Test
	public void shareOffersTheStoreLink() {
		Intent chooser = click(open(), "share");
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser carries the SEND intent in its EXTRA_INTENT extra; the shared text is the
		// web store page rather than the market: link Rate opens.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("https://play.google.com/store/apps/details?id=com.zenvelix.halloweenhdlivewallpaper", send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void ratePromptWaitsForEnoughLaunchesAndDays() {
		// LAUNCHES_UNTIL_PROMPT - 1 = 6 opens, one launch each, keep the count below the
		// threshold.
		for (int i = 1; i < AppRater.LAUNCHES_UNTIL_PROMPT; i++) {
			open();
		}
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		// Enough launches, but not enough days since the first.
		open();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		// Moves the first launch back DAYS_UNTIL_PROMPT + 1 = 4 days of 86,400,000 ms, so the next
		// open, the eighth launch, meets both conditions.
		rater().edit().putLong("date_firstlaunch", System.currentTimeMillis() - (AppRater.DAYS_UNTIL_PROMPT + 1) * 86400000L).commit();
		open();
		assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void rateOpensTheStoreLaterAsksAgainNeverStopsAsking() {
		// A count of 100 and a first launch at 1 ms meet both thresholds on the next open. It is 1
		// rather than 0 because AppRater takes 0 to mean no launch yet.
		rater().edit().putLong("launch_count", 100).putLong("date_firstlaunch", 1).commit();
		CubeWallpaper2Settings settings = open();
		press(AlertDialog.BUTTON_POSITIVE);
		assertEquals(STORE, shadowOf(settings).getNextStartedActivity().getDataString());

		// Rate set dontshowagain, so the file is cleared before seeding again; otherwise the next
		// open would return before counting.
		rater().edit().clear().putLong("launch_count", 100).putLong("date_firstlaunch", 1).commit();
		open();
		press(AlertDialog.BUTTON_NEUTRAL);
		// Later clears the whole file, so the count reads back as its default of 0.
		assertEquals(0, rater().getLong("launch_count", 0));

		rater().edit().putLong("launch_count", 100).putLong("date_firstlaunch", 1).commit();
		open();
		press(AlertDialog.BUTTON_NEGATIVE);
		// reset forgets the dialogs shown before, so the null check sees only what the last open
		// shows; No, thanks means it shows none.
		ShadowAlertDialog.reset();
		open();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}
}
