/*
 * Forwards a settings click to the MainPreferences activity, which shows its managed dialog with
 * id 2; that id must match a dialog the activity creates.
 */
package com.sydator.xmastreewallpaperpaid;

import android.preference.Preference;

final class RestoreSettingsClickListener implements Preference.OnPreferenceClickListener {
    final MainPreferences preferences;

    RestoreSettingsClickListener(MainPreferences preferences) {
        this.preferences = preferences;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        // Shows managed dialog 2. Returning true stops further click handling.
        preferences.showDialog(2);
        return true;
    }
}
