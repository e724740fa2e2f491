/*
 * When the saturation dialog appears, loads the stored colour saturation into its seek bar, which
 * spans 0 to 100 and starts at 50 if nothing is stored.
 */
package com.sydator.xmastreewallpaperpaid;

import android.content.DialogInterface;
import android.view.View;
import android.widget.SeekBar;

final class SaturationDialogShowListener implements DialogInterface.OnShowListener {
    final MainPreferences preferences;
    final View view;

    SaturationDialogShowListener(MainPreferences preferences, View view) {
        this.preferences = preferences;
        this.view = view;
    }

    @Override
    public final void onShow(DialogInterface dialog) {
        int sat = preferences.getPreferenceManager().getSharedPreferences()
                .getInt("colourSaturationKey", 50);

        SeekBar sb = (SeekBar) view.findViewById(R.id.saturationBar);
        // Max is set first so the stored value is not clamped by the layout's own maximum.
        sb.setMax(100);
        sb.setProgress(sat);
    }
}
