/*
 * Dismisses the dialog passed to the constructor when the view is clicked, with no tracking or
 * navigation, the same as CancelDialogListener2.
 */
package com.sydator.xmastreewallpaperpaid;

import android.app.AlertDialog;
import android.view.View;

final class DismissDialogListener implements View.OnClickListener {
    final MainActivity activity;
    final AlertDialog dialog;

    DismissDialogListener(MainActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
    }
}
