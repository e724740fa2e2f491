package com.sydator.xmastreewallpaperpaid;

import android.app.AlertDialog;
import android.view.View;
import com.sydator.xmastreewallpaper.PreferenceDefaults;

/**
 * Never button of the fireworks offer: switches the offer off, then only closes the dialog.
 */
final class BuyNeverListener implements View.OnClickListener {
    final MainActivity activity;
    final AlertDialog dialog;

    BuyNeverListener(MainActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        PreferenceDefaults.setFireworkAdShown(false);


        dialog.dismiss();

    }
}
