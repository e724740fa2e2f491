package com.sydator.xmastreewallpaperpaid;

import android.content.DialogInterface;

final class RatingNeutralListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    RatingNeutralListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int id) {
        // Only closes; the rating flag stays on, so a later launch asks again.
        dialog.dismiss();
    }
}
