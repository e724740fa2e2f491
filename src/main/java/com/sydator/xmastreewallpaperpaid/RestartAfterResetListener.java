/*
 * Dialog button handler that resets the stored settings to their defaults, reapplies the graphics
 * level, then restarts the settings activity so its screens show the reset values.
 */
package com.sydator.xmastreewallpaperpaid;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import com.sydator.xmastreewallpaper.PreferenceDefaults;

final class RestartAfterResetListener implements DialogInterface.OnClickListener {
    final MainPreferences preferences;

    RestartAfterResetListener(MainPreferences preferences) {
        this.preferences = preferences;
    }

    @Override
    public final void onClick(DialogInterface dialog, int id) {
        dialog.dismiss();

        SharedPreferences prefs = preferences.getPreferenceManager().getSharedPreferences();
        SharedPreferences.Editor editor = prefs.edit();
        PreferenceDefaults.resetDefaults(editor);
        // commit writes the defaults before applyGraphicsLevel and the restart read them.
        editor.commit();

        preferences.applyGraphicsLevel();

        Intent intent = preferences.getIntent();
        // Transitions are suppressed around finish and start, and the intent carries the
        // no-animation flag, so the restart looks like an in-place refresh.
        preferences.overridePendingTransition(0, 0);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        preferences.finish();
        preferences.overridePendingTransition(0, 0);
        preferences.startActivity(intent);
    }
}
