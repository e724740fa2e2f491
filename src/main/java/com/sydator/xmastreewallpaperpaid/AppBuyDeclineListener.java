/*
 * Handles the decline button of the buy dialog: it sends a "No" event to the app-wide analytics
 * tracker and then closes the dialog, with no store page opened.
 */
package com.sydator.xmastreewallpaperpaid;

import android.app.AlertDialog;
import android.view.View;

import com.google.android.gms.analytics.HitBuilders;
import com.sydator.xmastreewallpaper.App;

final class AppBuyDeclineListener implements View.OnClickListener {
    final MainActivity activity;
    /**
     * The dialog whose button this listener serves; onClick dismisses it only after the event has
     * been handed to the tracker.
     */
    final AlertDialog dialog;

    AppBuyDeclineListener(MainActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // Logs 'No' under the same 'App Buy Dialog' label that AppBuyConfirmListener pairs with
        // 'Yes'.
        App.getTracker().send(new HitBuilders.EventBuilder()
                .setCategory("App Buy Dialog")
                .setAction("No")
                .setLabel("")
                .build());

        dialog.dismiss();
    }
}
