/*
 * Keeps a launch count and the time of the first launch in a private preferences file, and updates
 * both on every call. It shows a three-button dialog once both thresholds are passed. Rate and No,
 * thanks end all prompting; Later wipes the file so counting starts over.
 */
package com.zenvelix.halloweenhdlivewallpaper;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

/** Asks the user to rate the app once it has been launched often enough over enough days. */
public class AppRater {
	static final String PREFS_NAME = "apprater";
	static final int DAYS_UNTIL_PROMPT = 3;
	static final int LAUNCHES_UNTIL_PROMPT = 7;

	public static void app_launched(final Context context) {
		// Mode 0 is Context.MODE_PRIVATE.
		final SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, 0);
		if (prefs.getBoolean("dontshowagain", false)) {
			return;
		}
		// The count is raised and written back before the check, so the seventh call is the first
		// one that can prompt.
		long launches = prefs.getLong("launch_count", 0) + 1;
		long firstLaunch = prefs.getLong("date_firstlaunch", 0);
		// A stored 0 means no launch has been recorded, including after Later cleared the file, so
		// the current time becomes the first launch.
		if (firstLaunch == 0) {
			firstLaunch = System.currentTimeMillis();
		}
		prefs.edit().putLong("launch_count", launches).putLong("date_firstlaunch", firstLaunch).commit();

		// Three days is 3*24*60*60 = 259200 in int, times 1000L = 259,200,000 ms in long. While
		// both conditions hold, the dialog shows on every call until a button sets dontshowagain
		// or clears the counters.
		if (launches >= LAUNCHES_UNTIL_PROMPT && System.currentTimeMillis() >= firstLaunch + DAYS_UNTIL_PROMPT * 24 * 60 * 60 * 1000L) {
			new AlertDialog.Builder(context)
				.setTitle("Rate " + context.getString(R.string.app_name))
				.setMessage("If you enjoy this wallpaper, please take a moment to rate it. Thanks for your support!")
				.setPositiveButton("Rate", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.zenvelix.halloweenhdlivewallpaper")));
						// Both Rate and No, thanks set dontshowagain, which makes the first check
						// return at once from then on.
						prefs.edit().putBoolean("dontshowagain", true).commit();
					}
				})
				// A new round of launches and days starts.
				.setNeutralButton("Later", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						prefs.edit().clear().commit();
					}
				})
				.setNegativeButton("No, thanks", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						prefs.edit().putBoolean("dontshowagain", true).commit();
					}
				})
				.show();
		}
	}
}
