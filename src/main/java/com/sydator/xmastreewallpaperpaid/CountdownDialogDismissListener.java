/*
 * Closes the AlertDialog passed to the constructor and leaves stored countdown values untouched,
 * unlike CustomCountdownSaveListener, which commits them first.
 */
package com.sydator.xmastreewallpaperpaid;

import android.app.AlertDialog;
import android.view.View;

final class CountdownDialogDismissListener implements View.OnClickListener {
    final MainPreferences preferences;
    /**
     * Calling dismiss again on a dialog that is already dismissed has no effect.
     */
    final AlertDialog dialog;

    CountdownDialogDismissListener(MainPreferences preferences, AlertDialog dialog) {
        this.preferences = preferences;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        // Closes the countdown dialog only. No preference is written here.
        dialog.dismiss();
    }
}
