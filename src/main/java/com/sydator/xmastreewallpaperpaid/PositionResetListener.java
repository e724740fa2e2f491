/*
 * Button listener that moves all three position seek bars back to their middle, 50 of 100, without
 * saving; the stored values change only when save is pressed.
 */
package com.sydator.xmastreewallpaperpaid;

import android.view.View;
import android.widget.SeekBar;

final class PositionResetListener implements View.OnClickListener {
    final MainPreferences preferences;
    final View view;

    PositionResetListener(MainPreferences preferences, View view) {
        this.preferences = preferences;
        this.view = view;
    }

    @Override
    public final void onClick(View v) {
        SeekBar xbar = (SeekBar) view.findViewById(R.id.horizontalBar);
        xbar.setProgress(50);

        SeekBar ybar = (SeekBar) view.findViewById(R.id.verticalBar);
        ybar.setProgress(50);

        SeekBar zbar = (SeekBar) view.findViewById(R.id.zoomBar);
        zbar.setProgress(50);
    }
}
