/*
 * Preference click handler that puts the graphics level back to 5, both in the stored preferences
 * and in the on-screen list preference.
 */
package com.sydator.xmastreewallpaperpaid;

import android.preference.ListPreference;
import android.preference.Preference;

final class GraphicsLevelResetListener implements Preference.OnPreferenceClickListener {
    final MainPreferences preferences;

    GraphicsLevelResetListener(MainPreferences preferences) {
        this.preferences = preferences;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        preferences.getPreferenceManager().getSharedPreferences().edit()
                .putString("graphicsLevelKey", Integer.toString(5))
                .commit();

        // Setting the ListPreference as well refreshes the value it shows; setValue also persists,
        // so the earlier write and this one agree.
        ListPreference graphicsLevelPref = (ListPreference) preferences.findPreference("graphicsLevelKey");
        graphicsLevelPref.setValue(Integer.toString(5));

        return true;
    }
}
