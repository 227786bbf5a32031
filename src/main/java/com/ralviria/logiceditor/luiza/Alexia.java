/*
 * Fragment with three image buttons, each of which picks a category in Beatriz and starts video
 * selection, plus an AdMob smart banner. onCreateView inflates the layout, wires the controls,
 * registers the Facebook test device and calls Maria.loadADAudiounce. That call starts or shows an
 * interstitial depending on the shared flag. Any setup exception is printed and the inflated view
 * is still returned.
 */
package com.ralviria.logiceditor.luiza;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.facebook.FacebookSdk;
import com.facebook.ads.AdSettings;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.ralviria.logiceditor.Gabriela.Beatriz;
import com.ralviria.logiceditor.R;
import com.ralviria.logiceditor.barbara.Anna;
import com.ralviria.logiceditor.barbara.Maria;

public class Alexia extends Fragment implements View.OnClickListener {
    ImageView imgAddAudio, imgMute, imgWaterMark;
    RelativeLayout adViewContainer;
    AdView adView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_blank, container, false);
        try {
            findControls(rootView);
            FacebookSdk.sdkInitialize(getActivity().getApplicationContext());
            AppEventsLogger.activateApp(getActivity());
            AdSettings.addTestDevice(Anna.TestDeviceFB);

            // Every time this view is created the shared flag flips, so the visit after a load
            // shows the ad if it is ready.
            Maria.loadADAudiounce();

        } catch (Exception e) {
            e.printStackTrace();
        }

        return rootView;

    }

    @Override
    public void onDestroyView() {
        // The banner ends with this view; a new one loads it again.
        if (adView != null) adView.destroy();
        super.onDestroyView();
    }

    private void findControls(View rootView) {
        ImageView imgButton = (ImageView) rootView.findViewById(R.id.imgButtonImage);
        // The layout's imgButtonImage is not used by this screen.
        imgButton.setVisibility(View.GONE);
        imgAddAudio = (ImageView) rootView.findViewById(R.id.imgAddAudio);
        imgMute = (ImageView) rootView.findViewById(R.id.imgMute);
        imgWaterMark = (ImageView) rootView.findViewById(R.id.imgWaterMark);
        imgAddAudio.setOnClickListener(this);
        imgMute.setOnClickListener(this);
        imgWaterMark.setOnClickListener(this);

        adViewContainer = (RelativeLayout) rootView.findViewById(R.id.adViewContainer);
        // The banner goes into its container only after it loads, so a failed load leaves the
        // container as it was.
        adView = new AdView(getActivity());
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdUnitId(Anna.AM_BANNER_ON_HOME);
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(Anna.TestDeviceID).build();
        adView.loadAd(adRequest);

        adView.setAdListener(new AdListener() {

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                try {
                    // Clearing the container first lets a repeat load event re-add the same banner
                    // without it already having a parent.
                    adViewContainer.removeAllViews();
                    adViewContainer.addView(adView);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgAddAudio:
                // Cat is set before SelectVideo runs: 1 for add audio, 2 for mute, 3 for
                // watermark.
                Beatriz.Cat=1;
                Beatriz.SelectVideo();
                break;
            case R.id.imgMute:
                Beatriz.Cat=2;
                Beatriz.SelectVideo();
                break;
            case R.id.imgWaterMark:
                Beatriz.Cat=3;
                Beatriz.SelectVideo();
                break;

        }
    }
}
