// Stand-in for the Google Mobile Ads request builder; the built request carries nothing.
package com.google.android.gms.ads;

public class e_2 {
    /** Builds the request. */
    public e_2 a() {
        return this;
    }
}
