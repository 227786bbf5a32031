package com.ralviria.logiceditor;

import android.app.Application;
import android.content.Context;

import com.android.volley.RequestQueue;
import com.ralviria.logiceditor.Natalia.leticia;

/**
 * Runs at process start. It keeps the application context and itself in static fields and creates
 * the leticia database helper, calling createDatabase. Any exception is printed and startup
 * continues.
 */
public class paola extends Application {

    private RequestQueue mRequestQueue;
    private static paola mInstance;

    private static Context mContext;

    leticia objDb;



    @Override
    public void onCreate() {
        super.onCreate();
        try {

            mContext = getApplicationContext();


            mInstance = this;

            objDb = new leticia(getApplicationContext());

            objDb.createDatabase();


        } catch (Exception e) {
            e.printStackTrace();

        }
    }
}
