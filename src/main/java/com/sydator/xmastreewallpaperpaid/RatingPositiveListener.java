package com.sydator.xmastreewallpaperpaid;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.sydator.xmastreewallpaper.PreferenceDefaults;

final class RatingPositiveListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    RatingPositiveListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int id) {
        // Opens this app's store page to rate it; once rated, the prompt is not shown again.
        Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName()));
        activity.startActivity(market);
        PreferenceDefaults.disableRateApp();
        dialog.dismiss();
    }
}
