/*
 * Button listener that moves the saturation seek bar back to 50, its default and midpoint, without
 * saving; it is stored only if save is pressed.
 */
package com.sydator.xmastreewallpaperpaid;

import android.view.View;
import android.widget.SeekBar;

final class SaturationResetListener implements View.OnClickListener {
    final MainPreferences preferences;
    final View view;

    SaturationResetListener(MainPreferences preferences, View view) {
        this.preferences = preferences;
        this.view = view;
    }

    @Override
    public final void onClick(View v) {
        SeekBar sb = (SeekBar) view.findViewById(R.id.saturationBar);
        sb.setProgress(50);
    }
}
