// Stand-in for the ad service's banner listener: no ad service is reached from here.
package com.google.android.gms.ads;

public class AdListener {
    public void onAdFailedToLoad(int errorCode) { }
}
