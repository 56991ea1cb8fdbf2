// Stand-in for the ad service's set-up: no ad service is reached from here, so set-up ends at once
// with no ad source ready.
package com.google.android.gms.ads;

import android.content.Context;

public final class MobileAds {
    private MobileAds() { }

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        listener.onInitializationComplete(false);
    }

    public interface OnInitializationCompleteListener {
        /**
         * @param adSourceReady whether any ad source can serve ads; never true here.
         */
        void onInitializationComplete(boolean adSourceReady);
    }
}
