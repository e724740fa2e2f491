package com.sydator.xmastreewallpaperpaid;

import android.preference.Preference;

final class WelcomeClickListener implements Preference.OnPreferenceClickListener {
    final MainPreferences preferences;

    WelcomeClickListener(MainPreferences preferences) {
        this.preferences = preferences;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        // Shows managed dialog 0, the welcome screen. Returning true stops further click handling.
        preferences.showDialog(0);
        return true;
    }
}
