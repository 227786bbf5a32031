/*
 * Home menu fragment that holds ads, a grid of other apps and navigation buttons. When its view is
 * created it finds the controls, records the screen width and initializes the Facebook SDK. It
 * then requests an Audience Network native ad that reports back to this fragment and calls
 * Maria.loadADAudiounce. A native ad that loads is rendered into template_Container. If it fails,
 * an AdMob native express ad is requested and placed in the same container once loaded. A
 * one-second delayed task fills the grid, a bottom banner appears once loaded, and menu taps
 * replace this fragment or open another activity.
 */
package com.ralviria.logiceditor.luiza;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.facebook.FacebookSdk;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeAdView;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.NativeExpressAdView;
import com.ralviria.logiceditor.Livia.Andressa;
import com.ralviria.logiceditor.Livia.Brenda.Victoria;
import com.ralviria.logiceditor.Livia.Carolina.Aline;
import com.ralviria.logiceditor.MariaEduarda.Nathalia;
import com.ralviria.logiceditor.R;
import com.ralviria.logiceditor.barbara.Anna;
import com.ralviria.logiceditor.barbara.Maria;

public class Caroline extends Fragment implements View.OnClickListener, NativeAdListener {
    ImageView menu_start, menu_mywork, menu_privacy, menu_ad, imgAdd;

    RecyclerView MoreAppRecyclerView;
    NativeAd nativeAd;
    RelativeLayout adViewContainer;
    AdView adView;
    FrameLayout template_Container;
    /**
     * Created only when the Audience Network native ad reports an error.
     */
    NativeExpressAdView nativeAdView;
    /**
     * Width of the default display in pixels, set by DesignView.
     */
    int width;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_main, container, false);
        try {
            findControls(rootView);
            DesignView();

            FacebookSdk.sdkInitialize(getActivity().getApplicationContext());
            AppEventsLogger.activateApp(getActivity());
            AdSettings.addTestDevice(Anna.TestDeviceFB);

            // This fragment is the listener, so onAdLoaded and onError below decide what fills
            // template_Container.
            nativeAd = new NativeAd(getActivity(), Anna.BG_Native_KEY);
            nativeAd.setAdListener(this);
            nativeAd.loadAd();

            Maria.loadADAudiounce();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // The ads end with this view; a new one loads them again.
        if (nativeAd != null) nativeAd.destroy();
        if (nativeAdView != null) nativeAdView.destroy();
        if (adView != null) adView.destroy();
        super.onDestroyView();
    }

    private void DesignView() {
        final Display display = getActivity().getWindowManager().getDefaultDisplay();
        width = display.getWidth();
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        // Only errors for the native placement are handled; errors for any other placement are
        // ignored.
        if (ad.getPlacementId().equals(Anna.BG_Native_KEY)) {


            Log.e("Native Ad", "Error");
            nativeAdView = new NativeExpressAdView(getActivity());
            nativeAdView.setLayoutParams(new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            // 360 by 320 density-independent pixels.
            nativeAdView.setAdSize(new AdSize(360, 320));

            nativeAdView.setAdUnitId(Anna.AM_NATIVE_BIG_HOME);
            AdRequest.Builder adRequest = new AdRequest.Builder()
                    .addTestDevice(Anna.TestDeviceID);

            nativeAdView.loadAd(adRequest.build());

            nativeAdView.setAdListener(new com.google.android.gms.ads.AdListener() {

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    try {
                        // Clearing first leaves the fallback ad as the container's only child. Any
                        // exception while adding is ignored.
                        template_Container.removeAllViews();
                        template_Container.addView(nativeAdView);
                        Log.e("NativeAddStatus", "Loded");

                    } catch (Exception e) {
                    }
                }
            });


        }
    }

    private void AppData() {
        // Two columns per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        MoreAppRecyclerView.setLayoutManager(gridLayoutManager);
        // The adapter gets Victoria.allAppsArrayList as it is when this runs, about one second
        // after findControls.
        Aline doubleAdapter = new Aline(Victoria.allAppsArrayList, getActivity());
        MoreAppRecyclerView.setAdapter(doubleAdapter);

    }

    @Override
    public void onAdLoaded(Ad ad) {
        if (ad.getPlacementId().equals(Anna.BG_Native_KEY)) {
            // Rendered with the 300-high template. imgAdd is hidden when the ad view is added.
            View nativeView = NativeAdView.render(getActivity(), nativeAd, NativeAdView.Type.HEIGHT_300);
            Log.e("Native Ad", "Loaded");
            imgAdd.setVisibility(View.GONE);
            template_Container.addView(nativeView);

        }
    }

    @Override
    public void onClick(View v) {
        FragmentManager fragmentManager = getFragmentManager();
        switch (v.getId()) {
            case R.id.img_start:
                Alexia blankFragment = new Alexia();
                // The back-stack entry lets Back return to this menu instead of leaving the
                // activity.
                fragmentManager.beginTransaction().replace(R.id.MainContainer, blankFragment).addToBackStack(null).commit();
                break;
            case R.id.img_mywork:
                Intent i = new Intent(getActivity(), Nathalia.class);
                startActivity(i);
                getActivity().overridePendingTransition(R.anim.right_in, R.anim.left_out);
                // Finishing after the start keeps the current activity from staying beneath
                // Nathalia.
                getActivity().finish();
                break;
            case R.id.img_privacy:
                Stephanie privacyPolicyFragment = new Stephanie();
                fragmentManager.beginTransaction().replace(R.id.MainContainer, privacyPolicyFragment).addToBackStack(null).commit();
                break;
            case R.id.img_ad:
                // Falls back to Anna.moreApps only when all four lists are empty. Example: if just
                // withBannersArrayList holds one app, Andressa opens with the "Exit Dialog" extra
                // set to "OnClick" and this activity finishes.
                if (Victoria.allAppsArrayList.size() == 0 && Victoria.withBannersArrayList.size() == 0 && Victoria.commonAllAppsArrayList.size() == 0 && Victoria.withoutBannersArrayList.size() == 0) {
                    Anna.moreApps(getActivity());
                } else {
                    Intent openMoreExit = new Intent(getActivity(), Andressa.class);
                    openMoreExit.putExtra("Exit Dialog","OnClick");
                    startActivity(openMoreExit);
                    getActivity().overridePendingTransition(R.anim.right_in, R.anim.left_out);
                    getActivity().finish();
                }

                break;
        }
    }

    private void findControls(View rootView) {
        ImageView imgButton = (ImageView) rootView.findViewById(R.id.imgButtonImage);
        imgButton.setVisibility(View.GONE);
        MoreAppRecyclerView = (RecyclerView) rootView.findViewById(R.id.MoreAppRecyclerView);
        template_Container = (FrameLayout) rootView.findViewById(R.id.template_Container);
        imgAdd = (ImageView) rootView.findViewById(R.id.imgAdd);

        menu_start = (ImageView) rootView.findViewById(R.id.img_start);
        menu_mywork = (ImageView) rootView.findViewById(R.id.img_mywork);
        menu_privacy = (ImageView) rootView.findViewById(R.id.img_privacy);
        menu_ad = (ImageView) rootView.findViewById(R.id.img_ad);
        menu_ad.setOnClickListener(this);
        menu_start.setOnClickListener(this);
        menu_mywork.setOnClickListener(this);
        menu_privacy.setOnClickListener(this);


        try {
            Handler handler = new Handler();
            // Delays filling the grid by 1000 ms on this thread's looper, giving the app lists
            // time to fill.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    AppData();
                }
            }, 1000);
        } catch (Exception e) {

        }

        // Banner handled as in Alexia: built here and added to its container only after it loads.
        adViewContainer = (RelativeLayout) rootView.findViewById(R.id.adViewContainer);
        adView = new com.google.android.gms.ads.AdView(getActivity());
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdUnitId(Anna.AM_BANNER_ON_HOME);
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(Anna.TestDeviceID).build();
        adView.loadAd(adRequest);

        adView.setAdListener(new com.google.android.gms.ads.AdListener() {

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                try {
                    // Clearing first lets a repeat load event re-add the same banner without it
                    // already having a parent.
                    adViewContainer.removeAllViews();
                    adViewContainer.addView(adView);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * These callbacks need no action but must exist to implement NativeAdListener.
     */
    @Override
    public void onAdClicked(Ad ad) {

    }

    @Override
    public void onLoggingImpression(Ad ad) {

    }

    @Override
    public void onMediaDownloaded(Ad ad) {
    }
}
