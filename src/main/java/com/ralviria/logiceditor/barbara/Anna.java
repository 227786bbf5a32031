package com.ralviria.logiceditor.barbara;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Settings shared app-wide: ad ids (the ad networks' published test ids), the apps server, the
 * picked video, and the store pages.
 */
public class Anna {
    public static String AM_BANNER_ON_HOME = "ca-app-pub-3940256099942544/6300978111";
    public static String AM_INTERTITIAL = "ca-app-pub-3940256099942544/1033173712";
    public static String AM_NATIVE_BIG_HOME = "ca-app-pub-3940256099942544/2247696110";
    public static String TestDeviceID = "B3EEABB8EE11C2BE770B684D95219ECB";
    public static String BG_Native_KEY = "IMG_16_9_APP_INSTALL#YOUR_PLACEMENT_ID";
    public static String BG_Intertitial_KEY = "IMG_16_9_APP_INSTALL#YOUR_PLACEMENT_ID";
    public static String TestDeviceFB = "b3eeabb8ee11c2be770b684d95219ecb";

    /**
     * Where the apps service asks for the more-apps lists.
     */
    public static String APPS_SERVER = "http://127.0.0.1:8089/apps.json";
    /**
     * The publisher whose apps the store lists for "More apps".
     */
    public static String PUBLISHER = "Ralviria";

    /**
     * Set when a video is picked. The editors read selectedVideoUri at save time, so it must be
     * set before an editor starts.
     */
    public static Uri selectedVideoUri, selectedVideoUri1;

    /**
     * Opens this app's page in the store.
     */
    public static void ratingDialog(Activity activity) {
        // Uses the running package's name, so the page matches the id the app is installed under.
        openStore(activity, activity.getPackageName());
    }

    /**
     * Opens the store's list of the publisher's apps.
     */
    public static void moreApps(Activity activity) {
        open(activity, "market://search?q=pub:" + PUBLISHER, "https://play.google.com/store/search?q=pub:" + PUBLISHER);
    }

    public static void openStore(Context context, String packageName) {
        // The market: link opens the store app. The https form is the same page for a browser.
        open(context, "market://details?id=" + packageName, "https://play.google.com/store/apps/details?id=" + packageName);
    }

    /**
     * The store app first; its web page when no store app answers.
     */
    private static void open(Context context, String store, String web) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(store)));
        } catch (ActivityNotFoundException e) {
            // If nothing handles the web link either, this second start throws
            // ActivityNotFoundException to the caller.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(web)));
        }
    }
}
