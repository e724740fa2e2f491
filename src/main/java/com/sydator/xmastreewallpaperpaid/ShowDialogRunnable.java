/*
 * Runnable that turns off the rate-app prompt through PreferenceDefaults, then has the listener's
 * activity show dialog 7.
 */
package com.sydator.xmastreewallpaperpaid;

import com.sydator.xmastreewallpaper.PreferenceDefaults;

final class ShowDialogRunnable implements Runnable
{
    final PostingCallbackListener activity;

    ShowDialogRunnable(PostingCallbackListener activity)
    {
        this.activity = activity;
    }

    @Override
    public final void run()
    {
		PreferenceDefaults.disableRateApp();
		activity.activity.showDialog(7);
    }
}
