package com.sydator.xmastreewallpaperpaid;

import android.preference.Preference;

final class PreferenceClickHandler implements Preference.OnPreferenceClickListener
{
	PreferenceClickHandler(MainPreferences preferences)
	{
		this.preferences = preferences;
	}

	/**
	 * Opens the preferences' about intent. Returning true marks the click as handled here.
	 */
	@Override
	public final boolean onPreferenceClick(Preference preference)
	{
		preferences.startActivity(preferences.aboutIntent);     	
		
		return true;
	}

	final MainPreferences preferences;
}
