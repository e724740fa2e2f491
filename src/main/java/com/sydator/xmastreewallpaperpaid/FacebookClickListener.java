/*
 * Settings click handler that starts an ACTION_VIEW intent from its MainPreferences activity, so
 * whichever installed app handles the parsed address opens it; the address lives in a string
 * resource, not in this class.
 */
package com.sydator.xmastreewallpaperpaid;

import android.content.Intent;
import android.net.Uri;
import android.preference.Preference;

final class FacebookClickListener implements Preference.OnPreferenceClickListener {
    final MainPreferences preferences;

    FacebookClickListener(MainPreferences preferences) {
        this.preferences = preferences;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        // Opens the Facebook page named by the facebookLink string resource.
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(preferences.getString(R.string.facebookLink)));
        preferences.startActivity(i);
        return true;
    }
}
