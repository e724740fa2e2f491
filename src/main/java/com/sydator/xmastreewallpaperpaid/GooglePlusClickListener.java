/*
 * Settings click handler that starts an ACTION_VIEW intent from its MainPreferences activity for
 * an address kept in a string resource, so whichever installed app handles that address opens it.
 */
package com.sydator.xmastreewallpaperpaid;

import android.content.Intent;
import android.net.Uri;
import android.preference.Preference;

final class GooglePlusClickListener implements Preference.OnPreferenceClickListener {
    final MainPreferences preferences;

    GooglePlusClickListener(MainPreferences preferences) {
        this.preferences = preferences;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        // Opens the Google+ page named by the googlePlusLink string resource.
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(preferences.getString(R.string.googlePlusLink)));
        preferences.startActivity(i);
        return true;
    }
}
