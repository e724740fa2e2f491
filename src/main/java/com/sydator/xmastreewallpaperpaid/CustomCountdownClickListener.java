/*
 * Click handler that keeps its MainPreferences activity and, when the entry is clicked, has it
 * show managed dialog 5, which the activity must be able to build.
 */
package com.sydator.xmastreewallpaperpaid;

import android.preference.Preference;

final class CustomCountdownClickListener implements Preference.OnPreferenceClickListener {
    final MainPreferences preferences;

    CustomCountdownClickListener(MainPreferences preferences) {
        this.preferences = preferences;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        // Shows managed dialog 5. Returning true stops further click handling.
        preferences.showDialog(5);
        return true;
    }
}
