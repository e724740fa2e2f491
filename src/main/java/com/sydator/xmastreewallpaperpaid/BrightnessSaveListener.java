/*
 * Save button for the brightness dialog: writes the seek bar's position as the spotlight
 * brightness, then closes the dialog.
 */
package com.sydator.xmastreewallpaperpaid;

import android.app.AlertDialog;
import android.view.View;
import android.widget.SeekBar;

final class BrightnessSaveListener implements View.OnClickListener {
    final MainPreferences preferences;
    final View view;
    final AlertDialog dialog;

    BrightnessSaveListener(MainPreferences preferences, View view, AlertDialog dialog) {
        this.preferences = preferences;
        this.view = view;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        SeekBar sb = (SeekBar) view.findViewById(R.id.brightnessBar);

        // commit writes synchronously, so the value is stored before dismiss runs; the key matches
        // the one the show listener reads, with progress in 0 to 30.
        preferences.getPreferenceManager().getSharedPreferences().edit()
                .putInt("spotlightBrightnessKey", sb.getProgress())
                .commit();

        dialog.dismiss();
    }
}
