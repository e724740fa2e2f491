/*
 * Closes the dialog it was built with when the attached view is clicked; it records no analytics
 * event and launches nothing.
 */
package com.sydator.xmastreewallpaperpaid;

import android.app.AlertDialog;
import android.view.View;

final class CancelDialogListener2 implements View.OnClickListener {
    final MainActivity activity;
    final AlertDialog dialog;

    CancelDialogListener2(MainActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
    }
}
