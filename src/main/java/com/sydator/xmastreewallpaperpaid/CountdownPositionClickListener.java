/*
 * Forwards a settings click to the MainPreferences activity, which shows its managed dialog with
 * id 4; that id must match a dialog the activity creates.
 */
package com.sydator.xmastreewallpaperpaid;

import android.preference.Preference;

final class CountdownPositionClickListener implements Preference.OnPreferenceClickListener {
    final MainPreferences preferences;

    CountdownPositionClickListener(MainPreferences preferences) {
        this.preferences = preferences;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        // Shows managed dialog 4. Returning true stops further click handling.
        preferences.showDialog(4);
        return true;
    }
}
