/*
 * Reports whether there is an active network that is connected; no ConnectivityManager or no
 * active network counts as offline.
 */
package com.ralviria.logiceditor.Livia.Brenda;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Connection check.
 */
public class daniela {
    private final Context context;

    public daniela(Context context) {
        this.context = context;
    }

    public boolean isConnectingToInternet() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Each call asks again, so the result tracks the current state.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
