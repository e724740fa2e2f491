/*
 * Button listener that moves the brightness seek bar back to 12 without saving; the value is
 * stored only if the save button is pressed afterwards.
 */
package com.sydator.xmastreewallpaperpaid;

import android.view.View;
import android.widget.SeekBar;

final class BrightnessResetListener implements View.OnClickListener {
    final MainPreferences preferences;
    final View view;

    BrightnessResetListener(MainPreferences preferences, View view) {
        this.preferences = preferences;
        this.view = view;
    }

    @Override
    public final void onClick(View v) {
        SeekBar sb = (SeekBar) view.findViewById(R.id.brightnessBar);
        sb.setProgress(12);
    }
}
