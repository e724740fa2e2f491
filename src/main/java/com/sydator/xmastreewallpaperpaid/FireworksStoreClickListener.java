/*
 * Preference click handler that sends the user from MainPreferences to a store page, through a
 * view intent started from that screen.
 */
package com.sydator.xmastreewallpaperpaid;

import android.content.Intent;
import android.net.Uri;
import android.preference.Preference;

final class FireworksStoreClickListener implements Preference.OnPreferenceClickListener {
    final MainPreferences preferences;

    FireworksStoreClickListener(MainPreferences preferences) {
        this.preferences = preferences;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        // The same store link as the main screen's fireworks offer.
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.fireworks&referrer=utm_source%3DchristmasPaid"));
        // If no installed app handles the market scheme, startActivity throws
        // ActivityNotFoundException.
        preferences.startActivity(i);
        // True tells the preference framework that the click was consumed.
        return true;
    }
}
