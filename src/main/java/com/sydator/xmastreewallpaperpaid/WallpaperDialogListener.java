/*
 * Button handler in a main-screen dialog: it starts the wallpaper intent that App builds, then
 * closes the dialog it was given.
 */
package com.sydator.xmastreewallpaperpaid;

import android.app.AlertDialog;
import android.view.View;
import com.sydator.xmastreewallpaper.App;

final class WallpaperDialogListener implements View.OnClickListener {
    final MainActivity activity;
    final AlertDialog dialog;

    WallpaperDialogListener(MainActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        activity.startActivity(App.createWallpaperIntent());

        // Dismissing after the launch leaves the dialog closed when the user comes back to
        // MainActivity.
        dialog.dismiss();
    }
}
