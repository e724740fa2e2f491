/*
 * Opens the store link for another app when its preference entry is clicked, by matching the
 * entry's title against eight stored titles.
 */
package com.sydator.xmastreewallpaperpaid;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.Preference;

final class PreferenceLinkClickListener implements Preference.OnPreferenceClickListener {
    final MainPreferences preferences;

    PreferenceLinkClickListener(MainPreferences preferences) {
        this.preferences = preferences;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        SharedPreferences prefs = preferences.getPreferenceManager().getSharedPreferences();
        int market = -1;

        // Scans all eight slots without breaking out, so with duplicate titles the highest index
        // wins; for example, matches at 2 and 5 give 5.
        for (int i = 0; i < 8; i++) {
            String title = prefs.getString(preferences.otherAppTitleKeys[i], "");

            if (preference.getTitle().toString().compareTo(title) == 0) {
                market = i;
            }
        }

        // With no match nothing is launched, yet the click is still reported as handled.
        if (market != -1) {
            String link = prefs.getString(preferences.otherAppMarketKeys[market], "");

            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
            preferences.startActivity(i);
        }

        return true;
    }
}
