/*
 * Click handler that keeps its MainPreferences activity and, when the entry is clicked, has it
 * show managed dialog 3, which the activity must build.
 */
package com.sydator.xmastreewallpaperpaid;

import android.preference.Preference;

final class SaturationClickListener implements Preference.OnPreferenceClickListener {
    final MainPreferences preferences;

    SaturationClickListener(MainPreferences preferences) {
        this.preferences = preferences;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        // Shows managed dialog 3. Returning true stops further click handling.
        preferences.showDialog(3);
        return true;
    }
}
