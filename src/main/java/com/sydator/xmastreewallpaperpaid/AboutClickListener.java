/*
 * Preference click handler that opens the about screen by starting MainPreferences' prepared
 * aboutIntent from that same screen.
 */
package com.sydator.xmastreewallpaperpaid;

import android.preference.Preference;

final class AboutClickListener implements Preference.OnPreferenceClickListener {
    final MainPreferences preferences;

    AboutClickListener(MainPreferences preferences) {
        this.preferences = preferences;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        preferences.startActivity(preferences.aboutIntent);
        // Returning true marks the click as handled, so no further click handling runs.
        return true;
    }
}
