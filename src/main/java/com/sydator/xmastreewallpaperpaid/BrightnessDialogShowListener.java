/*
 * When the brightness dialog appears, loads the stored spotlight brightness into its seek bar, so
 * the bar starts from the saved value rather than the layout's default.
 */
package com.sydator.xmastreewallpaperpaid;

import android.content.DialogInterface;
import android.view.View;
import android.widget.SeekBar;

final class BrightnessDialogShowListener implements DialogInterface.OnShowListener {
    final MainPreferences preferences;
    final View view;

    BrightnessDialogShowListener(MainPreferences preferences, View view) {
        this.preferences = preferences;
        this.view = view;
    }

    @Override
    public final void onShow(DialogInterface dialog) {
        int bright = preferences.getPreferenceManager().getSharedPreferences()
                .getInt("spotlightBrightnessKey", 12);

        SeekBar sb = (SeekBar) view.findViewById(R.id.brightnessBar);
        // The bar spans 0 to 30, and with nothing stored it starts at 12.
        sb.setMax(30);
        sb.setProgress(bright);
    }
}
