// Stand-in for the ad service's banner view: no ad service is reached from here. It serves no ad
// and tells its listener that the load failed, as the real banner does when no ad is to be had.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
    /**
     * The error code for a request that found no ad to serve.
     */
    private static final int ERROR_CODE_NO_FILL = 3;

    private AdListener _listener = new AdListener();

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Answers later on the main thread, like a network load, so a listener set right after this
     * call still hears of the failure.
     */
    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                _listener.onAdFailedToLoad(ERROR_CODE_NO_FILL);
            }
        });
    }

    public void setAdListener(AdListener listener) {
        _listener = listener;
    }
}
