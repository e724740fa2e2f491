/*
 * Handles the Yes choice of the free fireworks offer: it clears the ad-shown preference flag, logs
 * an analytics event, opens a market URI and dismisses the dialog.
 */
package com.sydator.xmastreewallpaperpaid;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.google.android.gms.analytics.HitBuilders;
import com.sydator.xmastreewallpaper.App;
import com.sydator.xmastreewallpaper.PreferenceDefaults;

final class FireworksDownloadListener implements View.OnClickListener {
    final MainActivity activity;
    final AlertDialog dialog;

    FireworksDownloadListener(MainActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // The flag is cleared first, so it is reset even if starting the store activity below
        // throws.
        PreferenceDefaults.setFireworkAdShown(false);
        App.getTracker().send(new HitBuilders.EventBuilder()
                .setCategory("Free Fireworks Download")
                .setAction("Yes")
                .setLabel("")
                .build());

        // The referrer value is percent-encoded, so %3D decodes to an equals sign, giving
        // utm_source=christmasPaid.
        Intent market = new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=com.example.fireworks&referrer=utm_source%3DchristmasPaid"));

        activity.startActivity(market);

        // Dismissal comes last, so the dialog stays open if startActivity throws.
        dialog.dismiss();
    }
}
