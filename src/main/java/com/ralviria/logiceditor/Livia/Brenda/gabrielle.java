/*
 * Fetches the more-apps lists from the apps server with one Volley GET and refills Victoria's four
 * shared lists in place, then stops itself. The service is started, not bound, and stops whether
 * the request fails or succeeds.
 */
package com.ralviria.logiceditor.Livia.Brenda;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.ralviria.logiceditor.barbara.Anna;
import com.ralviria.logiceditor.jessica.Juliana;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Asks the apps server for the four more-apps lists, fills Victoria's lists and stops itself. A
 * failed request or a malformed answer leaves the lists as they are.
 */
public class gabrielle extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A GET with no body; Volley calls the listeners back on the main thread, where the shared
        // lists are touched.
        Volley.newRequestQueue(this).add(new JsonObjectRequest(Request.Method.GET, Anna.APPS_SERVER, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // All four arrays are parsed before any list is touched, so one
                            // missing array or field throws and no list changes.
                            ArrayList<Juliana> all = read(response, "allAppsArrayList");
                            ArrayList<Juliana> withBanners = read(response, "withBannersArrayList");
                            ArrayList<Juliana> withoutBanners = read(response, "withoutBannersArrayList");
                            ArrayList<Juliana> common = read(response, "commonAllAppsArrayList");
                            fill(Victoria.allAppsArrayList, all);
                            fill(Victoria.withBannersArrayList, withBanners);
                            fill(Victoria.withoutBannersArrayList, withoutBanners);
                            fill(Victoria.commonAllAppsArrayList, common);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Also reached after a parse error, so the service stops in every case.
                        stopSelf();
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        stopSelf();
                    }
                }));
        // If the process is killed, the service is not restarted and the fetch waits for the next
        // start.
        return START_NOT_STICKY;
    }

    /**
     * A missing array, or a missing field other than TTID, throws JSONException and abandons the
     * whole answer.
     */
    private static ArrayList<Juliana> read(JSONObject response, String name) throws JSONException {
        JSONArray array = response.getJSONArray(name);
        ArrayList<Juliana> apps = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject o = array.getJSONObject(i);
            Juliana app = new Juliana(o.getString("AMID"), o.getString("DAID"), o.getString("PackageName"),
                    o.getString("AppName"), o.getString("IconPath"), o.getString("FullScreenPath"),
                    o.getString("Category"), o.getString("Status"));
            // TTID is optional: optString does not throw when it is absent.
            app.setTTID(o.optString("TTID"));
            apps.add(app);
        }
        return apps;
    }

    /**
     * Refills the list in place, so adapters already holding it see the new entries.
     */
    private static void fill(ArrayList<Juliana> list, ArrayList<Juliana> apps) {
        // Cleared then refilled, so duplicates from an earlier fetch do not pile up.
        list.clear();
        list.addAll(apps);
    }
}
