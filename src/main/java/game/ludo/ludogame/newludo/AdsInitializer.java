/*
 * Starts the Mobile Ads SDK for the given context; the class keeps no state.
 */
package game.ludo.ludogame.newludo;

import android.content.Context;

import com.google.android.gms.ads.MobileAds;

public class AdsInitializer {
    /** Starts the ad service once the app runs. */
    public static void init(Context context) {
        MobileAds.initialize(context);
    }
}
