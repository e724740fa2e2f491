// Stand-in for the Google Mobile Ads banner view: an empty view that loads and shows no ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Loads an ad for the request; there is none to load. */
    public void loadAd(AdRequest request) {
    }

    /** Destroys the view's ad. */
    public void destroy() {
    }

    /** Pauses the ad. */
    public void pause() {
    }

    /** Resumes the ad. */
    public void resume() {
    }
}
