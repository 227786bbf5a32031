/*
 * Manages one shared interstitial in static state, switching between requesting an ad and showing
 * it. Each call to loadAM or loadADAudiounce checks AddLoadedFlag: when it is false the call sets
 * it and starts a load, and when it is true the call shows a ready ad and clears it.
 * loadADAudiounce loads an Audience Network ad whose error listener starts an AdMob load. Its show
 * step tries the Audience Network ad first, then the AdMob one. The loaders build ads with
 * mContext, which only the constructor sets, so a Maria must be created before the first load.
 */
package com.ralviria.logiceditor.barbara;

import android.content.Context;
import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class Maria {
    /**
     * True once a load has started and no ad has been shown since. Example: the first call sets it
     * and loads, the second shows a ready ad and clears it, and the third loads again. If the ad
     * is not ready yet, the flag stays true and the call does nothing.
     */
    public static boolean AddLoadedFlag = false;
    private static com.facebook.ads.InterstitialAd interstitialAd;
    private static InterstitialAd interstitial;
    static Context mContext;

    public Maria(Context context) {
        this.mContext = context;
    }

    public static void loadAM() {
        if (AddLoadedFlag) {
            if (interstitial.isLoaded())
            {
                interstitial.show();
                AddLoadedFlag = false;
            }
        } else {
            AddLoadedFlag = true;
            displayAdMobInAd();
        }
    }
    public static void loadADAudiounce() {
        if (AddLoadedFlag) {
            try {
                // Any exception from either check or show is printed and leaves the flag as it
                // was.
                if (interstitialAd.isAdLoaded()) {
                    interstitialAd.show();
                    AddLoadedFlag = false;
                } else if (interstitial.isLoaded()) {
                    interstitial.show();
                    AddLoadedFlag = false;
                }
            }
                catch (Exception e){e.printStackTrace();}


        } else {
            AddLoadedFlag = true;
            loadInterstitialAd();
        }
    }


    /**
     * Each call destroys and replaces any earlier Audience Network ad. A load error starts an AdMob
     * request instead.
     */
    public static void loadInterstitialAd() {
        if (interstitialAd != null) interstitialAd.destroy();
        interstitialAd =  new com.facebook.ads.InterstitialAd(mContext, Anna.BG_Intertitial_KEY);
        // Set listeners for the Interstitial Ad
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial displayed callback
            }



            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback
                AddLoadedFlag =false;
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Log.e("FB", "Add Error");
                // Starts the AdMob load, so a later show call in loadADAudiounce can find
                // interstitial ready.
                displayAdMobInAd();
                // Ad error callback
            }

            @Override
            public void onAdLoaded(Ad ad) {
                Log.e("FB", "Add Loaded");
                // Interstitial ad is loaded and ready to be displayed

            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }
        });


        // load the ad
        interstitialAd.loadAd();
    }
    public static void displayAdMobInAd() {

        try {
            // Every call replaces any earlier AdMob interstitial with a new one.
            interstitial = new InterstitialAd(mContext);
            interstitial.setAdUnitId(Anna.AM_INTERTITIAL);
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }


        AdRequest.Builder adRequest = new AdRequest.Builder()
                .addTestDevice(Anna.TestDeviceID);

        interstitial.loadAd(adRequest.build());

        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                Log.e("AM", "Add Error");
                // Clearing the flag makes the next call retry the load instead of waiting to show.
                AddLoadedFlag = false;
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                Log.e("AM", "Add Loaded");
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }
        });

    }

    /**
     * Shows only the AdMob ad, and only if it is ready. It leaves AddLoadedFlag untouched and
     * ignores any exception.
     */
    public static void displayInterstitial() {
        try {
            if (interstitial.isLoaded()) {
                interstitial.show();
            }
        } catch (Exception e) {
        }
    }
}
