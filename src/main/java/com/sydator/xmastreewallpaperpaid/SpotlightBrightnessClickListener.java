/*
 * Forwards a settings click to the MainPreferences activity, which shows its managed dialog with
 * id 6; that id must match a dialog the activity creates.
 */
package com.sydator.xmastreewallpaperpaid;

import android.preference.Preference;

final class SpotlightBrightnessClickListener implements Preference.OnPreferenceClickListener {
    final MainPreferences preferences;

    SpotlightBrightnessClickListener(MainPreferences preferences) {
        this.preferences = preferences;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        // Shows managed dialog 6. Returning true stops further click handling.
        preferences.showDialog(6);
        return true;
    }
}
