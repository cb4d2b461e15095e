/*
 * Shows the wallpaper's settings screen, which is backed by the shared preferences file named by
 * SHARED_PREFS_NAME. It copies every setting into static fields of LiveWallpaperService, once when
 * the screen opens and again after each change, because the activity registers itself as a change
 * listener. Several preference rows act as links: clicking one opens a store page, a web page or a
 * share chooser instead of storing a value.
 */
package com.zenvelix.halloweenhdlivewallpaper;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;

public class CubeWallpaper2Settings extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener {
	 public static String SHARED_PREFS_NAME = "SpaceLWHD";
	 public static SharedPreferences mPrefs;
	 @Override
	    protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);

	        // The file name must be set before addPreferencesFromResource, so that the inflated
	        // preferences read and write this file rather than the default one.
	        getPreferenceManager().setSharedPreferencesName(SHARED_PREFS_NAME);
	        addPreferencesFromResource(R.xml.settings);
	        getPreferenceManager().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
	        mPrefs=getSharedPreferences(SHARED_PREFS_NAME, 0);
	        // A null key is enough here because the method ignores the key and re-reads every
	        // setting, so the service fields match the saved values from the start.
	        onSharedPreferenceChanged(mPrefs, null);
	        
	        getPreferenceManager().findPreference("rate").setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {  
	            public boolean onPreferenceClick(Preference preference) {  
	                // A market scheme URI needs an app installed that handles it; if none is,
	                // startActivity throws ActivityNotFoundException.
	                startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("market://details?id=com.zenvelix.halloweenhdlivewallpaper"))); 
	                return true;  
	            } 
	        }); 
	        getPreferenceManager().findPreference("more").setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {  
	            public boolean onPreferenceClick(Preference preference) {  
	                startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("https://play.google.com/store/apps/developer?id=ExampleDeveloper"))); 
	                return true;  
	            } 
	        }); 
	        
	        getPreferenceManager().findPreference("share").setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {  
	            public boolean onPreferenceClick(Preference preference) {  
	            	Intent intent = new Intent(Intent.ACTION_SEND); 
	                intent.setType("text/plain"); 
	                intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.zenvelix.halloweenhdlivewallpaper");  
	                // The chooser lets the user pick the target app for the plain-text link each
	                // time.
	                startActivity(Intent.createChooser(intent,"Share Space HD"));
	                return true;  
	            } 
	        }); 
	        
	        getPreferenceManager().findPreference("website").setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {  
	            public boolean onPreferenceClick(Preference preference) {  
	            	startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("https://www.facebook.com/ExampleDeveloperPage")));  
	                return true;  
	            } 
	        });
	        
	        getPreferenceManager().findPreference("3dlogo").setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {  
	            public boolean onPreferenceClick(Preference preference) {  
	           	startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("http://ads.example/ad/index3.php")));
	                return true;  
	            } 
	        });
	        
	        getPreferenceManager().findPreference("cgfolks").setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {  
	            public boolean onPreferenceClick(Preference preference) {  
	            	startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("http://ads.example/ad/index4.php")));
	                return true;  
	            } 
	        });
	        
	        // The cast requires the settings XML to declare "3dlogo" and "cgfolks" as
	        // IconPreference; otherwise it throws ClassCastException.
	        IconPreference iconPreference =(IconPreference) findPreference("3dlogo");
	        
	        Drawable icon = getResources().getDrawable( R.drawable.settings );
	        iconPreference.setMyIcon(icon);
	        
	        iconPreference =(IconPreference) findPreference("cgfolks");
	        icon = getResources().getDrawable( R.drawable.settings2 );
	        iconPreference.setMyIcon(icon);
	       
	       AppRater.app_launched(this);
	              
	    }
	 @Override
	    protected void onResume() {
	        super.onResume();
	    }
	    @Override
	    protected void onDestroy() {
	        // This undoes the registration made in onCreate, so that the destroyed activity no
	        // longer receives change callbacks.
	        getPreferenceManager().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
	        super.onDestroy();
	    }
	    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
	        int speed;
	        float fps;
	      
	        // List preferences store strings, so each value is parsed, and a non-numeric string
	        // throws NumberFormatException. With the default "38", the frame length is 1000000000
	        // / 38 = 26315789.47, which the cast truncates to 26315789 ns.
	        fps = Integer.parseInt(sharedPreferences.getString("fps", "38"));
	        LiveWallpaperService.mPreferredFrameLengthNanoseconds=(long) (1000000000L/fps);
	       
	        LiveWallpaperService.THEME = Integer.parseInt(sharedPreferences.getString("theme", "0"));
	        // This flag is set on every call, whichever key changed.
	        LiveWallpaperService.themechanged=true;
	       
	        
	        LiveWallpaperService.simulatedscrolling=sharedPreferences.getBoolean("scroll", true);
	       
	        LiveWallpaperService.BATS = Integer.parseInt(sharedPreferences.getString("bfs", "6"));
	        LiveWallpaperService.CROWS= Integer.parseInt(sharedPreferences.getString("crow", "4"));
	        
	        // This flag is also set unconditionally, even when only an unrelated key changed.
	        LiveWallpaperService.prefchanged=true;
	        speed = Integer.parseInt(sharedPreferences.getString("speed", "1"));
	        // Only the values 0, 1 and 2 are mapped. Any other value leaves globalspeed as it was,
	        // and the default "1" gives 0.57.
	        switch (speed) {
	        case 0:
	        	LiveWallpaperService.globalspeed=0.44f;
	        	break;
	        case 1:
	        	LiveWallpaperService.globalspeed=0.57f;
	        	break;
	        case 2:
	        	LiveWallpaperService.globalspeed=0.79f;
	        	break;
	       
	        }
	    }
}
