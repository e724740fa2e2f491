// Stand-in for the Google Analytics tracker: a hit is written to the log instead of being sent.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public class Tracker {
    private boolean sessionStart;

    /** Sends a hit; the first one after b() carries the session start. */
    public void send(Map<String, String> hit) {
        Log.i("Analytics", (sessionStart ? "session start, " : "") + "hit " + hit);
        sessionStart = false;
    }

    /** Starts a new session with the next hit; the real tracker has no call of this form. */
    public void b() {
        sessionStart = true;
    }
}
