/*
 * Negative button of the rating prompt: it clears the rate-app setting through PreferenceDefaults
 * before closing, unlike the neutral button, which only closes and leaves the setting on.
 */
package com.sydator.xmastreewallpaperpaid;

import android.content.DialogInterface;

import com.sydator.xmastreewallpaper.PreferenceDefaults;

final class RatingNegativeListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    RatingNegativeListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int id) {
        // Never: the prompt is switched off for good.
        PreferenceDefaults.disableRateApp();
        dialog.dismiss();
    }
}
