/*
 * Handles the confirm button of the buy dialog. A click sends a "Yes" event under the same "Prefs
 * Buy Dialog" category as BuyDeclineTrackingListener, opens the buy link, then closes the dialog
 * given at construction.
 */
package com.sydator.xmastreewallpaperpaid;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.google.android.gms.analytics.HitBuilders;
import com.sydator.xmastreewallpaper.App;

final class BuyConfirmTrackingListener implements View.OnClickListener {
    final MainPreferences preferences;
    final AlertDialog dialog;

    BuyConfirmTrackingListener(MainPreferences preferences, AlertDialog dialog) {
        this.preferences = preferences;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        // Records the "Yes" answer through the tracker before opening the buyLink string resource
        // in a viewer.
        App.getTracker().send(new HitBuilders.EventBuilder()
                .setCategory("Prefs Buy Dialog")
                .setAction("Yes")
                .setLabel("")
                .build());

        // If no installed app can view the link, startActivity throws ActivityNotFoundException
        // and the dismiss below is not reached.
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(preferences.getString(R.string.buyLink)));
        preferences.startActivity(i);
        dialog.dismiss();
    }
}
