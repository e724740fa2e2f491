// Stand-in for the Google Mobile Ads request and its builder; the built request carries nothing.
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        /** Builds the request. */
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
