/*
 * When the position dialog appears, loads the stored horizontal, vertical and zoom values into
 * three seek bars, each spanning 0 to 100 and starting at 50 when nothing is stored.
 */
package com.sydator.xmastreewallpaperpaid;

import android.content.DialogInterface;
import android.view.View;
import android.widget.SeekBar;

final class PositionDialogShowListener implements DialogInterface.OnShowListener {
    final MainPreferences preferences;
    final View view;

    PositionDialogShowListener(MainPreferences preferences, View view) {
        this.preferences = preferences;
        this.view = view;
    }

    @Override
    public final void onShow(DialogInterface dialog) {
        int x = preferences.getPreferenceManager().getSharedPreferences()
                .getInt("xPositionKey", 50);

        int y = preferences.getPreferenceManager().getSharedPreferences()
                .getInt("yPositionKey", 50);

        int z = preferences.getPreferenceManager().getSharedPreferences()
                .getInt("zPositionKey", 50);

        SeekBar xbar = (SeekBar) view.findViewById(R.id.horizontalBar);
        SeekBar ybar = (SeekBar) view.findViewById(R.id.verticalBar);
        SeekBar zbar = (SeekBar) view.findViewById(R.id.zoomBar);

        // Max is set before progress because setProgress clamps to the current maximum; a stored
        // value above the layout's max would otherwise be cut.
        xbar.setMax(100);
        ybar.setMax(100);
        zbar.setMax(100);

        xbar.setProgress(x);
        ybar.setProgress(y);
        zbar.setProgress(z);
    }
}
