/*
 * Splash screen. It shows the splash layout, creates the Isabela preferences and resets the four
 * static Victoria lists to empty. It then starts the gabrielle service and, after one second,
 * opens Beatriz and finishes itself. Beatriz and Andressa read those lists, so they see empty
 * lists until something fills them.
 */
package com.ralviria.logiceditor.Gabriela;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;

import com.ralviria.logiceditor.Livia.Brenda.Victoria;
import com.ralviria.logiceditor.Livia.Brenda.gabrielle;
import com.ralviria.logiceditor.R;
import com.ralviria.logiceditor.barbara.Isabela;

import java.util.ArrayList;

public class camila extends Activity {

    AsyncTask<Void, Void, Void> mRegisterTask;

    public static String name = "", email = "";
    Isabela objPref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        objPref = new Isabela(this);
        new BASE_AGREEMENT_CIPHER().execute();
        try {
            // New empty lists replace any left over in the process, so later size checks see zero
            // instead of stale entries.
            Victoria.allAppsArrayList = new ArrayList<>();
            Victoria.withBannersArrayList = new ArrayList<>();
            Victoria.withoutBannersArrayList = new ArrayList<>();
            Victoria.commonAllAppsArrayList = new ArrayList<>();
        } catch (Exception e) {
        }
        startService(new Intent(this, gabrielle.class));
        try {
            callHome();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void callHome() {
        // The handler is created on the main thread, so the delayed start runs there after 1000
        // ms.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                camila.this.startActivity(new Intent(camila.this, Beatriz.class));
                // The splash finishes as Beatriz starts, so back from Beatriz never returns here.
                camila.this.finish();
                overridePendingTransition(R.anim.right_in, R.anim.left_out);
            }
        }, 1000L);
    }

    public class BASE_AGREEMENT_CIPHER extends AsyncTask<Void, Integer, String> {

        protected String doInBackground(Void... params) {
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

        }
    }
}
