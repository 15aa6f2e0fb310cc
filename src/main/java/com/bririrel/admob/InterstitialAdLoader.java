/*
 * Builds an interstitial ad for the given activity and ad unit, starts loading it at once with the
 * test device added to the request, and returns it without waiting. The caller shows it later, and
 * onClosed runs each time the shown ad is closed.
 */
package com.bririrel.admob;

import android.app.Activity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Creates and loads an interstitial ad; onClosed runs when the shown ad is closed.
 */
public class InterstitialAdLoader {

    public static InterstitialAd load(Activity activity, String adUnitId, String testDeviceId,
                                      final Runnable onClosed) {
        InterstitialAd interstitialAd = new InterstitialAd(activity);
        interstitialAd.setAdUnitId(adUnitId);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                onClosed.run();
            }
        });
        // Loading is asynchronous, so the returned ad may not be ready yet when a caller first
        // checks it.
        interstitialAd.loadAd(new AdRequest.Builder().addTestDevice(testDeviceId).build());
        return interstitialAd;
    }
}
