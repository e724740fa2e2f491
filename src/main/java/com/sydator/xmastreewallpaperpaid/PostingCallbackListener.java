/*
 * Result callback that ends the preference session for one specific code, then posts a
 * ShowDialogRunnable to the activity's handler for every code.
 */
package com.sydator.xmastreewallpaperpaid;

import com.sydator.xmastreewallpaper.PreferenceDefaults;

final class PostingCallbackListener implements com.google.android.a.a.m {
    final MainActivity activity;

    private PostingCallbackListener(MainActivity activity) {
        this.activity = activity;
    }

    PostingCallbackListener(MainActivity activity, byte unused) {
        this(activity);
    }

    @Override
    public final void a(int resultCode) {
        // Only this exact code ends the session; any other code goes straight to the post.
        if (resultCode == 12857) {
            PreferenceDefaults.endSession();
        }

        // Hand the follow-up work to the activity's handler
        activity.handler.post(new ShowDialogRunnable(this));
    }

}
