/*
 * Click handler for a button inside an AlertDialog of the MainPreferences screen; it keeps the
 * activity to start from and the dialog to close. MainActivityTest shows the intent opens the live
 * wallpaper picker.
 */
package com.sydator.xmastreewallpaperpaid;

import android.app.AlertDialog;
import android.view.View;
import com.sydator.xmastreewallpaper.App;

final class UpdateWallpaperListener implements View.OnClickListener {
    final MainPreferences preferences;
    final AlertDialog dialog;

    UpdateWallpaperListener(MainPreferences preferences, AlertDialog dialog) {
        this.preferences = preferences;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        // Launches the intent from App.createWallpaperIntent, then closes the dialog that offered
        // it.
        preferences.startActivity(App.createWallpaperIntent());
        dialog.dismiss();
    }
}
