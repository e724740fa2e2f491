// Stand-in for the Google Analytics client entry point, which no registry serves here: it hands
// out trackers whose hits are logged instead of sent.
package com.google.android.gms.analytics;

import android.content.Context;

public class d {
    private static d instance;

    public static synchronized d a(Context context) {
        if (instance == null) {
            instance = new d();
        }
        return instance;
    }

    public m c() {
        return new m();
    }
}
