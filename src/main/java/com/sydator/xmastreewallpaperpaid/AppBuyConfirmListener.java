/*
 * Handles the Yes button of the buy dialog: it logs an analytics event, opens the buy link with an
 * ACTION_VIEW intent, then dismisses the dialog.
 */
package com.sydator.xmastreewallpaperpaid;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.google.android.gms.analytics.HitBuilders;
import com.sydator.xmastreewallpaper.App;

final class AppBuyConfirmListener implements View.OnClickListener {
    final MainActivity activity;
    final AlertDialog dialog;

    AppBuyConfirmListener(MainActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        App.getTracker().send(new HitBuilders.EventBuilder()
                .setCategory("App Buy Dialog")
                .setAction("Yes")
                .setLabel("")
                .build());
        // The link is read from the buyLink string resource at click time, so pointing the button
        // somewhere else needs only a resource change.
        String buyLink = activity.getString(R.string.buyLink);
        Intent buyPaid = new Intent(Intent.ACTION_VIEW, Uri.parse(buyLink));
        activity.startActivity(buyPaid);
        dialog.dismiss();
    }
}
