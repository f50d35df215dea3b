// Stand-in for Google Mobile Ads, which is not served here: an ad service that never fills.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

public class AdLoader {
    private final AdListener listener;

    private AdLoader(AdListener listener) {
        this.listener = listener;
    }

    /** No native ad is ever delivered: the listener hears that none could be loaded. */
    public void loadAd(AdRequest request) {
        if (listener != null) {
            // 3: the service has no ad to give
            listener.onAdFailedToLoad(3);
        }
    }

    public static class Builder {
        private AdListener listener;

        public Builder(Context context, String adUnitId) {
        }

        /**
         * The loaded-ad callback is dropped here, so it is never called, unlike the real builder,
         * which keeps it to deliver ads.
         */
        public Builder forUnifiedNativeAd(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener onLoaded) {
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            this.listener = listener;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(listener);
        }
    }
}
