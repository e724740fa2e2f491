/*
 * Handles the decline button of the buy dialog, sending a "No" event under the category
 * BuyConfirmTrackingListener uses, then closing the dialog.
 */
package com.sydator.xmastreewallpaperpaid;

import android.app.AlertDialog;
import android.view.View;

import com.google.android.gms.analytics.HitBuilders;
import com.sydator.xmastreewallpaper.App;

final class BuyDeclineTrackingListener implements View.OnClickListener {
    final MainPreferences preferences;
    final AlertDialog dialog;

    BuyDeclineTrackingListener(MainPreferences preferences, AlertDialog dialog) {
        this.preferences = preferences;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        // Reports the "No" answer of the buy dialog through App's tracker, then closes the dialog.
        App.getTracker().send(new HitBuilders.EventBuilder()
                .setCategory("Prefs Buy Dialog")
                .setAction("No")
                .setLabel("")
                .build());

        // Dismiss runs after send returns, so the event reaches the tracker before the dialog goes
        // away.
        dialog.dismiss();
    }
}
