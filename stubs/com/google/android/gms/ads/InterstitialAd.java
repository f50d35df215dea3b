// Stand-in for Google Mobile Ads, which is not served here: an ad service that never fills.
package com.google.android.gms.ads;

import android.content.Context;

/** A full-screen ad that never loads, so isLoaded() stays false and show() has nothing to show. */
public class InterstitialAd {
    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    /**
     * The listener is ignored, so no ad callback ever fires.
     */
    public void setAdListener(AdListener listener) {
    }

    public void loadAd(AdRequest request) {
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
