/*
 * Button listener that closes the position dialog without saving, so the seek bar positions are
 * dropped and the stored x, y and zoom values stay unchanged.
 */
package com.sydator.xmastreewallpaperpaid;

import android.app.AlertDialog;
import android.view.View;

final class PositionCancelDismissListener implements View.OnClickListener {
    final MainPreferences preferences;
    final AlertDialog dialog;

    PositionCancelDismissListener(MainPreferences preferences, AlertDialog dialog) {
        this.preferences = preferences;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
    }
}
