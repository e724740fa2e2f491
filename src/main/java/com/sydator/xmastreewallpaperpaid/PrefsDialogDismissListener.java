/*
 * Has the same shape as the brightness, saturation and position cancel listeners: it holds the
 * preferences screen and a dialog, and a click writes no setting.
 */
package com.sydator.xmastreewallpaperpaid;

import android.app.AlertDialog;
import android.view.View;

/**
 * Button handler that only dismisses the dialog given at construction.
 */
final class PrefsDialogDismissListener implements View.OnClickListener {
    final MainPreferences preferences;
    final AlertDialog dialog;

    PrefsDialogDismissListener(MainPreferences preferences, AlertDialog dialog) {
        this.preferences = preferences;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
    }
}
