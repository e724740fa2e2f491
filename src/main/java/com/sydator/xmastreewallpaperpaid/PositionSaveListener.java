/*
 * Save button for the position dialog: writes the horizontal, vertical and zoom seek bar values,
 * each 0 to 100, then closes the dialog.
 */
package com.sydator.xmastreewallpaperpaid;

import android.app.AlertDialog;
import android.view.View;
import android.widget.SeekBar;

final class PositionSaveListener implements View.OnClickListener {
    final MainPreferences preferences;
    final View view;
    final AlertDialog dialog;

    PositionSaveListener(MainPreferences preferences, View view, AlertDialog dialog) {
        this.preferences = preferences;
        this.view = view;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        SeekBar xbar = (SeekBar) view.findViewById(R.id.horizontalBar);
        SeekBar ybar = (SeekBar) view.findViewById(R.id.verticalBar);
        SeekBar zbar = (SeekBar) view.findViewById(R.id.zoomBar);

        // All three values go through one editor and one commit, so they are stored together or
        // not at all, under the keys the show listener reads.
        preferences.getPreferenceManager().getSharedPreferences().edit()
                .putInt("xPositionKey", xbar.getProgress())
                .putInt("yPositionKey", ybar.getProgress())
                .putInt("zPositionKey", zbar.getProgress())
                .commit();

        dialog.dismiss();
    }
}
