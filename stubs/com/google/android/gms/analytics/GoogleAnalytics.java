// Stand-in for the Google Analytics client entry point. The real client would send every hit to
// Google's servers, which this machine must not reach: this one hands out trackers whose hits are
// logged instead of sent.
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics {
    private static GoogleAnalytics instance;

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    /** Hands out a tracker; the real client has no call of this form. */
    public Tracker c() {
        return new Tracker();
    }
}
