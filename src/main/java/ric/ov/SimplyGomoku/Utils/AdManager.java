package ric.ov.SimplyGomoku.Utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

/**
 * Represent the Ad Manager process that controls showing ads in the application.
 */
public final class AdManager {

    /**
     * The package name of the key app which disables ads.
     */
    public static final String KEY_PACKAGE_NAME = "ric.ov.key";

    /**
     * The ads manager singleton instance.
     */
    private static AdManager _instance;
    /**
     * Private context.
     */
    private final Context _context;


    /**
     * Initializing the ad manager, loading context and ads API.
     *
     * @param ctx the current window context.
     */
    private AdManager(Context ctx) {
        _context = ctx;
        // The completion callback is ignored, and nothing here waits for initialization before ads
        // are loaded.
        MobileAds.initialize(ctx, initializationStatus -> { });
    }

    /**
     * Called to get the program ad manager instance, if not available then creating a new one.
     *
     * @param ctx the current window context.
     * @return the ad manager instance.
     */
    public static AdManager instance(Context ctx) {
        // Only the first call's context is stored. Later ctx arguments are ignored, and that first
        // context serves every later network and key check.
        if (_instance == null)
            _instance = new AdManager(ctx);
        return _instance;
    }

    /**
     * Try to load the ad to the {@link AdView} with the current window context using an ads request.
     *
     * @param view            the view to load to.
     * @param backgroundColor the Color to load.
     * @return The {@link AdRequest} used for ads or null.
     */
    public final AdRequest tryLoadAd(AdView view, int backgroundColor) {
        return tryLoadAd(view, createAdRequest(), backgroundColor);
    }

    /**
     * Try to load the ad to the {@link AdView} and {@link AdRequest}.
     *
     * @param view            the view to load to.
     * @param adReq           the request used for ads.
     * @param backgroundColor the Color to load.
     * @return The {@link AdRequest} used for ads or null.
     */
    private AdRequest tryLoadAd(AdView view, AdRequest adReq, int backgroundColor) {
        // With the key installed, no request is made and the view is left untouched. Callers get
        // null, the same as when there is no network.
        if (isKeyInstalled())
            return null;

        // A null view or no connection also yields null without changing the view's visibility.
        if (view != null && isNetworkAvailable(_context)) {
            view.setBackgroundColor(backgroundColor);
            view.setVisibility(View.VISIBLE);
            view.loadAd(adReq);
            // hide the ad view when loading fails
            view.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int errorCode) {
                    // GONE removes the view from layout, so its space is freed as well as hidden.
                    view.setVisibility(View.GONE);
                }
            });

            // A non-null result means a load was started, not that an ad appeared. Failures arrive
            // later through the listener.
            return adReq;
        }
        return null;
    }

    /**
     * Creating the ad request.
     *
     * @return the ad request.
     */
    private AdRequest createAdRequest() {
        // The builder is empty, so no targeting or extras are set.
        return new AdRequest.Builder()
                .build();
    }

    /**
     * Test for network connectivity before loading data.
     *
     * @param context current window context.
     * @return Whether the network is currently available.
     */
    private static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm =
                (ConnectivityManager) context
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // there may be no active network
        return (activeNetwork != null && activeNetwork.isConnected());
    }

    /**
     * Check whether the key package is installed and signed with the same signature as this application.
     *
     * @return true if installed, false otherwise.
     */
    public final boolean isKeyInstalled() {
        // checkSignatures returns SIGNATURE_MATCH only when both packages are installed with
        // matching signing certificates, so a missing key package gives false. This uses the same
        // package name as KeyManager.PACKAGE_NAME; the two checks agree only while both constants
        // match.
        return _context.getPackageManager().checkSignatures(_context.getPackageName(), KEY_PACKAGE_NAME) == PackageManager.SIGNATURE_MATCH;
    }
}
