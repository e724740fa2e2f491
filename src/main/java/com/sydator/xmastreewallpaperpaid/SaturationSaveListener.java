/*
 * Save button for the saturation dialog: writes the seek bar value, 0 to 100, as the colour
 * saturation, then closes the dialog.
 */
package com.sydator.xmastreewallpaperpaid;

import android.app.AlertDialog;
import android.view.View;
import android.widget.SeekBar;

final class SaturationSaveListener implements View.OnClickListener {
    final MainPreferences preferences;
    final View view;
    final AlertDialog dialog;

    SaturationSaveListener(MainPreferences preferences, View view, AlertDialog dialog) {
        this.preferences = preferences;
        this.view = view;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        SeekBar sb = (SeekBar) view.findViewById(R.id.saturationBar);

        // Uses the same key the show listener reads, and commit finishes before dismiss runs.
        preferences.getPreferenceManager().getSharedPreferences().edit()
                .putInt("colourSaturationKey", sb.getProgress())
                .commit();

        dialog.dismiss();
    }
}
