/*
 * Button listener that only closes the saturation dialog; like the cancel listener, it writes
 * nothing, so the stored colour saturation is left as it was.
 */
package com.sydator.xmastreewallpaperpaid;

import android.app.AlertDialog;
import android.view.View;

final class SaturationDialogDismissListener implements View.OnClickListener {
    final MainPreferences preferences;
    final AlertDialog dialog;

    SaturationDialogDismissListener(MainPreferences preferences, AlertDialog dialog) {
        this.preferences = preferences;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
    }
}
