// Stand-in for Google Mobile Ads, which is not served here: an ad service that never fills, so
// this view is never given an ad.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class UnifiedNativeAdView extends FrameLayout {
    public UnifiedNativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * These setters ignore their argument; the real ones register the ad's asset views.
     */
    public void setMediaView(MediaView view) {
    }

    public void setHeadlineView(View view) {
    }

    public void setCallToActionView(View view) {
    }

    public void setIconView(View view) {
    }

    public void setAdvertiserView(View view) {
    }

    public void setNativeAd(UnifiedNativeAd ad) {
    }
}
