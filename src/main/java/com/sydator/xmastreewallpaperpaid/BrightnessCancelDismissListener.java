/*
 * Button listener that closes the brightness dialog without writing anything, so whatever the seek
 * bar shows is dropped and the stored spotlight brightness stays unchanged.
 */
package com.sydator.xmastreewallpaperpaid;

import android.app.AlertDialog;
import android.view.View;

final class BrightnessCancelDismissListener implements View.OnClickListener {
    final MainPreferences preferences;
    final AlertDialog dialog;

    BrightnessCancelDismissListener(MainPreferences preferences, AlertDialog dialog) {
        this.preferences = preferences;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
    }
}
