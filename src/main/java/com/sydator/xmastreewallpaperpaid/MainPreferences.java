/*
 * Runs the wallpaper's settings screen. It binds the preference hierarchy from
 * main_preferences.xml to the "jetblk0001" preferences file and attaches a click listener to each
 * action entry. It shows, with stored titles and icons, each of up to eight other-app entries that
 * are enabled, and drops the rest. onCreateDialog builds the custom dialogs by id. The activity
 * also listens to its own preferences, so changing graphicsLevelKey rewrites four render settings
 * both in storage and on screen. On pause and on destroy it makes sure at least one scene and one
 * tree camera stay selected.
 */
package com.sydator.xmastreewallpaperpaid;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceGroup;
import android.preference.PreferenceScreen;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.sydator.xmastreewallpaper.PreferenceDefaults;

import java.io.ByteArrayInputStream;

public class MainPreferences extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener {

	static String logTag = "MainPreferences";

	Intent aboutIntent;
	
	/**
	 * Holds 240 only until onCreate replaces it with the display's densityDpi; it also sets the
	 * target density of the loaded icons.
	 */
	int screenDpi = 240;
	/**
	 * Display scale factor from onCreate; any value above 1.5 forces the "_x" icon set whatever
	 * screenDpi is.
	 */
	float screenDensity = 0.0f;
	
	/**
	 * Index i lines up with otherAppTitleKeys[i] and the stored icon "icon(i+1)<suffix>"; onCreate
	 * loops over indexes 0 to 7, so each of the three arrays needs at least eight entries.
	 */
	String[] otherAppKeys = {"JBApp1", "JBApp2", "JBApp3", "JBApp4", "JBApp5", "JBApp6", "JBApp7", "JBApp8"};
    
	final String[] otherAppTitleKeys = {
		"title1", "title2", "title3", "title4", "title5", "title6", "title7", "title8"
	};

    final String[] otherAppMarketKeys = {
    	"marketLink1", "marketLink2", "marketLink3", "marketLink4", "marketLink5", "marketLink6", "marketLink7", "marketLink8"
    };
    
	/**
	 * Reads Base64 text stored under key, decodes it into a drawable scaled for dpi, and returns
	 * null when the key is missing or empty. A stream that gives no drawable, or one that is not a
	 * bitmap, throws inside the try, and null is returned.
	 */
	private BitmapDrawable loadIcon(String key, int dpi) {
		BitmapDrawable icon = null;
		
		String serializedIcon = getPreferenceManager().getSharedPreferences().getString(key, "");
				
		if (serializedIcon.length() > 0) {

			byte[]imageData = Base64.decode(serializedIcon, Base64.DEFAULT);

			ByteArrayInputStream	in = new ByteArrayInputStream(imageData);

			try {
				icon = (BitmapDrawable)BitmapDrawable.createFromStream(in, null);
				// Scales the bitmap's drawn size to the screen, e.g. a bitmap marked for 160 dpi
				// draws 1.5 times larger at 240.
				icon.setTargetDensity(dpi);
				in.close();
			}
			catch(Exception e) {
				e.printStackTrace();
			}
		}

		return icon;
	}

	/**
	 * Each of the four render-detail entries gets its own GraphicsLevelResetListener, bound to
	 * this activity.
	 */
	private void bindClickListener(Preference pref) {
		pref.setOnPreferenceClickListener(new GraphicsLevelResetListener(this));
	}

	/**
	 * ORs together the nine scene flags, and separately the six tree-camera flags, where a missing
	 * key counts as false. Example: with all scene flags false, showCountdownSceneKey becomes
	 * true. With all cameras false, treeCam1Key becomes true. Groups that already have a selection
	 * are left untouched.
	 */
	private void ensureDefaultSelections() {
    	SharedPreferences prefs = getPreferenceManager().getSharedPreferences();
    	SharedPreferences.Editor ed = prefs.edit();

    	boolean someSet = false;
    	    	    	
    	someSet |= prefs.getBoolean("showTreeSceneKey", false);
    	someSet |= prefs.getBoolean("showSnowSceneKey", false);
    	someSet |= prefs.getBoolean("showHappyNewYearSceneKey", false);
    	someSet |= prefs.getBoolean("showLanternSceneKey", false);
    	someSet |= prefs.getBoolean("showValentineSceneKey", false);
    	someSet |= prefs.getBoolean("showFireworksSceneKey", false);
    	someSet |= prefs.getBoolean("showCombinedTreeAndCountdownSceneKey", false);
    	someSet |= prefs.getBoolean("showClockSceneKey", false);
    	someSet |= prefs.getBoolean("showCountdownSceneKey", false);
    	    	
    	if (!someSet) {
    		ed.putBoolean("showCountdownSceneKey", true);
    	}
    	
    	// Cleared so the camera group is judged on its own and not by the scene result.
    	someSet = false;
    	
    	someSet |= prefs.getBoolean("treeCam1Key", false);
    	someSet |= prefs.getBoolean("treeCam2Key", false);
    	someSet |= prefs.getBoolean("treeCam3Key", false);
    	someSet |= prefs.getBoolean("treeCam4Key", false);
    	someSet |= prefs.getBoolean("treeCam5Key", false);
    	someSet |= prefs.getBoolean("treeCam6Key", false);
    	
    	if (!someSet) {
    		ed.putBoolean("treeCam1Key", true);
    	}
    	
    	// commit writes synchronously, so the defaults are stored before onPause or onDestroy
    	// returns, even when nothing was changed.
    	ed.commit();
	}
	
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		int shownApps = 0;

		super.onCreate(savedInstanceState);

		// Must come before addPreferencesFromResource and every getSharedPreferences call, so all
		// reads, writes and XML bindings use this named file instead of the default one.
		getPreferenceManager().setSharedPreferencesName("jetblk0001");
		
        DisplayMetrics displayMetrics = new DisplayMetrics();
        
        // Fills densityDpi (for example 120, 160, 240, 320) and density (0.75, 1.0, 1.5, 2.0) for
        // the icon choice below.
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenDpi = displayMetrics.densityDpi;
        screenDensity = displayMetrics.density;
				
        addPreferencesFromResource(R.xml.main_preferences);
		
		// Registered once the hierarchy is bound and removed in onDestroy. Commits made by this
		// class also come back through onSharedPreferenceChanged.
		getPreferenceManager().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);

		Intent intent = getIntent();
		Bundle extras = intent.getExtras();
    	
    	if (extras != null) {
    		if (extras.containsKey("prefsFromMenu")) {
    			// Launched from the menu; nothing to do for now.
    		}
    	}

		aboutIntent = new Intent(this, AboutActivity.class);

		// Read once at creation; AboutActivity gets "" if no build id was ever stored.
		String buildIdentifier = getPreferenceManager().getSharedPreferences().getString("buildIDKey", "");
		aboutIntent.putExtra("buildIdentifier", buildIdentifier);

		// Every key looked up here must exist in main_preferences.xml, because the result is used
		// without a null check.
		findPreference("fireworksPlayStoreLink").setOnPreferenceClickListener(new FireworksStoreClickListener(this));

		findPreference("aboutPref").setOnPreferenceClickListener(new AboutClickListener(this));
		findPreference("welcomePref").setOnPreferenceClickListener(new WelcomeClickListener(this));

		findPreference("restoreSettings").setOnPreferenceClickListener(new RestoreSettingsClickListener(this));
		
		findPreference("colourSaturationKey").setOnPreferenceClickListener(new SaturationClickListener(this));
		findPreference("setSpotlightBrightnessKey").setOnPreferenceClickListener(new SpotlightBrightnessClickListener(this));
		findPreference("setCustomCountdownKey").setOnPreferenceClickListener(new CustomCountdownClickListener(this));
		findPreference("countDownPositionKey").setOnPreferenceClickListener(new CountdownPositionClickListener(this));

		bindClickListener(findPreference("32bitColourModeKey"));
		bindClickListener(findPreference("detailLevelKey"));
		bindClickListener(findPreference("FPS"));
		bindClickListener(findPreference("renderQuality"));
		
		findPreference("followGooglePlusPref").setOnPreferenceClickListener(new GooglePlusClickListener(this));
		findPreference("followFacebookPref").setOnPreferenceClickListener(new FacebookClickListener(this));

        PreferenceCategory mCategory = (PreferenceCategory) findPreference("OtherJBApps");
        SharedPreferences prefs = getPreferenceManager().getSharedPreferences();
        
        // Defaults to "_h". Exactly 120 dpi gives "_l" and exactly 160 gives "_m", then density
        // over 1.5 overrides to "_x". Example: 320 dpi at density 2.0 gives "_x"; 213 dpi at 1.33
        // stays "_h".
        String iconSuffix = "_h";
        
        switch(screenDpi) { 
			case 120: {
				iconSuffix = "_l";
				break;
			}
			case 160: {
				iconSuffix = "_m";
				break;
			}
        }
        
        if (screenDensity > 1.5f) {
        	iconSuffix = "_x";        	
        }
        
    	BitmapDrawable icon;
        
        for (int i = 0; i < 8; i++) {
			// For i = 2 on a 160 dpi screen this reads "icon3_m". The icon is set even on entries
			// that are removed just below.
			icon = loadIcon("icon" + (i + 1) + iconSuffix, screenDpi);
			if(icon != null) {
				findPreference(otherAppKeys[i]).setIcon(icon);
			}

			String serializedTitle = prefs.getString(otherAppTitleKeys[i], "");
			
			// A single flag shared by all eight entries; only the exact string "true" enables
			// them.
			String enabled = prefs.getString("enabled", "");

			// An entry stays only if it has a non-empty stored title and the flag is on; each one
			// kept adds one to shownApps.
			if((serializedTitle.length() > 0) && enabled.equals("true")) {
				findPreference(otherAppKeys[i]).setTitle(serializedTitle);
				findPreference(otherAppKeys[i]).setOnPreferenceClickListener(new PreferenceLinkClickListener(this));
				shownApps++;
			}
			else {
				mCategory.removePreference(findPreference(otherAppKeys[i]));
			}
        }

		// Drop the whole category when no other app is shown
		if (shownApps == 0) {
            // With no entry left, the whole category is removed from the root screen. The null
            // check skips this when the XML holds no such group.
            PreferenceScreen ps = getPreferenceScreen();
            PreferenceGroup group = (PreferenceGroup) findPreference("OtherJBApps");
            if (group != null) {
           		ps.removePreference(group);
            }        	
        }
	}

	/**
	 * Builds the dialog for ids 0 to 7 and returns null for any other id. The Activity caches what
	 * this returns per id, so each dialog is built once and reused. Each layout is inflated
	 * against R.id.layout_root, and its buttons get listeners that hold this activity and the
	 * dialog or the layout.
	 */
	@Override
	protected Dialog onCreateDialog(int aId) { 
		AlertDialog dialog = null;

		LayoutInflater dialogInflater = (LayoutInflater) getApplicationContext().getSystemService(LAYOUT_INFLATER_SERVICE);
		switch (aId) {
			case 0: // what's new
				// Ids 0 and 7 inflate the same whats_new layout but wire different buttons:
				// btnClose/btnWallpaper here, btnCloseUpdate/btnWallpaperUpdate for id 7.
				View layout = dialogInflater.inflate(R.layout.whats_new,(ViewGroup) findViewById(R.id.layout_root));

				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setView(layout);

				// Create the dialog object and set some of its attributes
				dialog = builder.create();
		        
		        // Sets the same layout again with zero spacing on every side; ids 1 and 7 skip
		        // this step.
		        dialog.setView(layout, 0, 0, 0, 0);

				Button btn = (Button) layout.findViewById(R.id.btnClose);				
				btn.setOnClickListener(new PrefsDialogDismissListener(this, dialog));
        
		        btn = (Button) layout.findViewById(R.id.btnWallpaper);
				btn.setOnClickListener(new WhatsNewWallpaperListener(this, dialog));
	        
				break;

			case 1: // buy full version
				layout = dialogInflater.inflate(R.layout.buy_screen_layout, (ViewGroup) findViewById(R.id.layout_root));
        
				builder = new AlertDialog.Builder(this);
				builder.setView(layout);
				dialog = builder.create();
        
				btn = (Button) layout.findViewById(R.id.btnNotNow);				
				btn.setOnClickListener(new BuyDeclineTrackingListener(this, dialog));        
				btn = (Button) layout.findViewById(R.id.btnBuy);				
				btn.setOnClickListener(new BuyConfirmTrackingListener(this, dialog));
				break;
			
			case 2: { // restore confirmation
				AlertDialog.Builder restoreConfirmationBuilder = new AlertDialog.Builder(this);
	    		// OK goes to RestartAfterResetListener and Cancel to CancelDialogListener; the
	    		// title and icon are set on the created dialog rather than on the builder.
	    		restoreConfirmationBuilder.setMessage(R.string.are_you_sure_you_wish_to_restore_the_settings_to_their_default_values_)
	    	    	.setPositiveButton(R.string.ok, new RestartAfterResetListener(this))
	    			.setNegativeButton(R.string.cancel, new CancelDialogListener(this));

	    		dialog = restoreConfirmationBuilder.create();
	    		dialog.setTitle(getString(R.string.restore_settings));
	    		dialog.setIcon(R.drawable.tree_icon);
	    		break;
			}
			
			case 3: { // saturation
				layout = dialogInflater.inflate(R.layout.saturation_dialog,(ViewGroup) findViewById(R.id.layout_root));

				AlertDialog.Builder builderSaturation = new AlertDialog.Builder(this);
				builderSaturation.setView(layout);

				dialog = builderSaturation.create(); 
		        
		        dialog.setView(layout, 0, 0, 0, 0);

		        btn = (Button) layout.findViewById(R.id.btnClose);				
		        btn.setOnClickListener(new SaturationCancelDismissListener(this, dialog));        

		        btn = (Button) layout.findViewById(R.id.btnDefault);				
		        // The default and save buttons get the layout so they can read or set its
		        // controls. Only save and close also receive the dialog.
		        btn.setOnClickListener(new SaturationResetListener(this, layout));
		        
		        btn = (Button) layout.findViewById(R.id.btnOk);				
		        btn.setOnClickListener(new SaturationSaveListener(this, layout, dialog));

		        // Runs on every showing of the cached dialog, handing over the same layout each
		        // time.
		        dialog.setOnShowListener(new SaturationDialogShowListener(this, layout));
		        
		        break;
			}

			case 4: { // countdown position
				layout = dialogInflater.inflate(R.layout.countdown_position_dialog,(ViewGroup) findViewById(R.id.layout_root));

				AlertDialog.Builder builderCountdownPosition = new AlertDialog.Builder(this);
				builderCountdownPosition.setView(layout);

				dialog = builderCountdownPosition.create(); 

		        dialog.setView(layout, 0, 0, 0, 0);

		        btn = (Button) layout.findViewById(R.id.btnClose);				
		        btn.setOnClickListener(new PositionCancelDismissListener(this, dialog));        
		        btn = (Button) layout.findViewById(R.id.btnDefault);				
		        btn.setOnClickListener(new PositionResetListener(this, layout));
		        btn = (Button) layout.findViewById(R.id.btnOk);				
		        btn.setOnClickListener(new PositionSaveListener(this, layout, dialog));

		        dialog.setOnShowListener(new PositionDialogShowListener(this, layout));
		        
		        break;
			}

			case 5: { // custom countdown
				layout = dialogInflater.inflate(R.layout.custom_countdown_dialog,(ViewGroup) findViewById(R.id.layout_root));

				AlertDialog.Builder builderCustomCountdown = new AlertDialog.Builder(this);
				builderCustomCountdown.setView(layout);

				dialog = builderCustomCountdown.create(); 

		        dialog.setView(layout, 0, 0, 0, 0);

		        btn = (Button) layout.findViewById(R.id.btnClose);				
		        btn.setOnClickListener(new CountdownDialogDismissListener(this, dialog));        
		        btn = (Button) layout.findViewById(R.id.btnOk);				
		        btn.setOnClickListener(new CustomCountdownSaveListener(this, layout, dialog));

		        dialog.setOnShowListener(new CustomCountdownDialogShowListener(this, layout));
		        
		        break;
			}

			case 6: { // spotlight brightness
				layout = dialogInflater.inflate(R.layout.spotlight_brightness_dialog,(ViewGroup) findViewById(R.id.layout_root));

				AlertDialog.Builder builderSpotlight = new AlertDialog.Builder(this);
				builderSpotlight.setView(layout);

				dialog = builderSpotlight.create(); 

		        dialog.setView(layout, 0, 0, 0, 0);

		        btn = (Button) layout.findViewById(R.id.btnClose);
		        btn.setOnClickListener(new BrightnessCancelDismissListener(this, dialog));        
		        btn = (Button) layout.findViewById(R.id.btnDefault);				
		        btn.setOnClickListener(new BrightnessResetListener(this, layout));
		        btn = (Button) layout.findViewById(R.id.btnOk);
		        btn.setOnClickListener(new BrightnessSaveListener(this, layout, dialog));

		        dialog.setOnShowListener(new BrightnessDialogShowListener(this, layout));
		        
		        break;
			}

			case 7: { // what's new after an update
								
				layout = dialogInflater.inflate(R.layout.whats_new,(ViewGroup) findViewById(R.id.layout_root));

				builder = new AlertDialog.Builder(this);
				builder.setView(layout);

				dialog = builder.create();
        
				btn = (Button) layout.findViewById(R.id.btnCloseUpdate);				
				btn.setOnClickListener(new PrefsDialogDismissListener(this, dialog));
        
				btn = (Button) layout.findViewById(R.id.btnWallpaperUpdate);
				btn.setOnClickListener(new UpdateWallpaperListener(this, dialog));
				break;
			}
		}

		return dialog;
	}
	
	/**
	 * Parses graphicsLevelKey (default "2") and, for a level from 0 to 4, copies the render
	 * quality, 32-bit colour, detail level and FPS values at that index in PreferenceDefaults into
	 * storage, then onto the on-screen widgets. Example: level 3 stores renderQualityByLevel[3],
	 * and so on. A level outside that range changes nothing, and text that is not a number throws
	 * NumberFormatException.
	 */
	void applyGraphicsLevel() {

		int gl = Integer.parseInt(getPreferenceManager().getSharedPreferences().getString("graphicsLevelKey", Integer.toString(2)));
		boolean outOfRange = (gl < 0) || (gl > 4);

		if (!outOfRange) {
		
			SharedPreferences.Editor ed = getPreferenceManager().getSharedPreferences().edit();

			ed.putString("renderQuality", Integer.toString(PreferenceDefaults.renderQualityByLevel[gl]));
			ed.putBoolean("32bitColourModeKey", PreferenceDefaults.colour32bitByLevel[gl]);
			ed.putString("detailLevelKey", Integer.toString(PreferenceDefaults.detailLevelByLevel[gl]));
			ed.putString("FPS", Integer.toString(PreferenceDefaults.fpsByLevel[gl]));

			// This commit fires change events for the four keys written, which
			// onSharedPreferenceChanged ignores, so it does not call back into this method.
			ed.commit();

			// The widgets keep the values they showed before, so each one is set again to match
			// what was just stored.
			ListPreference lp = (ListPreference)findPreference("renderQuality");
			lp.setValue(Integer.toString(PreferenceDefaults.renderQualityByLevel[gl]));

			CheckBoxPreference cbp = (CheckBoxPreference)findPreference("32bitColourModeKey");
			cbp.setChecked(PreferenceDefaults.colour32bitByLevel[gl]);

			lp = (ListPreference)findPreference("detailLevelKey");
			lp.setValue(Integer.toString(PreferenceDefaults.detailLevelByLevel[gl]));

			lp = (ListPreference)findPreference("FPS");
			lp.setValue(Integer.toString(PreferenceDefaults.fpsByLevel[gl]));
		}
	}

	/**
	 * Writes every default through PreferenceDefaults.resetDefaults, commits, then derives the
	 * four render settings from the restored level. If the restored level differs, the change
	 * listener already runs applyGraphicsLevel during the commit; the explicit call covers a level
	 * that stayed the same.
	 */
	final void resetSettings() {
    	
		SharedPreferences.Editor prefEditor = getPreferenceManager().getSharedPreferences().edit();
		PreferenceDefaults.resetDefaults(prefEditor);

		prefEditor.commit();

		applyGraphicsLevel();
	}

	@Override
	protected void onDestroy() {
		// Runs the selection check before unregistering and before super, while the preferences
		// are still attached.
		ensureDefaultSelections();
		getPreferenceManager().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
        // Also checked here, because a paused activity can be ended without onDestroy running.
        ensureDefaultSelections();
	}

	@Override
	protected void onResume() {
		super.onResume();
	} 

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
	
	@Override
	public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
		if (key.contentEquals("sceneColour")) {
			int scidx = Integer.valueOf(prefs.getString("sceneColour", "-1"));
		}

		// graphicsLevelKey is the only key that causes stored values to change here.
		if (key.contentEquals("graphicsLevelKey")) {
			applyGraphicsLevel();
		}
	} 

	private String[] colourNames = {
		"Automatic",
		"Deep Red",			// = 1;
		"Firey Red//Orange",	// = 2;
		"Sunshine Yellow",	// = 3;
		"Lime Green",		// = 4;
		"Sea Blue",			// = 5;
		"Deep Blue",		// = 6;
		"Electric Blue",	// = 7;
		"Violet",			// = 8;
		"Magenta",			// = 9;
		"Purple//Gold",		// = 10;
		"Silver//Blue",		// = 11;
		"Silver//Red",		// = 12;
		"13", "14", "15"
	};
}
