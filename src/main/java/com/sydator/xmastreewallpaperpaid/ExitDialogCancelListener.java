package com.sydator.xmastreewallpaperpaid;

import android.app.AlertDialog;
import android.view.View;
import com.sydator.xmastreewallpaper.PreferenceDefaults;

/**
 * Cancel button of the exit dialog: resets the firework-ad flag, then only closes the dialog.
 */
final class ExitDialogCancelListener implements View.OnClickListener {
    final MainActivity activity;
    final AlertDialog dialog;

    ExitDialogCancelListener(MainActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        PreferenceDefaults.setFireworkAdShown(false);


        dialog.dismiss();

    }
}
