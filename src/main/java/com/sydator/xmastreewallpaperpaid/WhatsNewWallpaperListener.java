/*
 * Handler for a button inside an AlertDialog shown from MainPreferences, holding both the activity
 * that starts the intent and the dialog it closes; MainActivityTest shows the intent opens the
 * live wallpaper picker.
 */
package com.sydator.xmastreewallpaperpaid;

import android.app.AlertDialog;
import android.view.View;
import com.sydator.xmastreewallpaper.App;

final class WhatsNewWallpaperListener implements View.OnClickListener {
    final MainPreferences preferences;
    final AlertDialog dialog;

    WhatsNewWallpaperListener(MainPreferences preferences, AlertDialog dialog) {
        this.preferences = preferences;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        // Starts the intent from App first, then closes the dialog.
        preferences.startActivity(App.createWallpaperIntent());
        dialog.dismiss();
    }
}
