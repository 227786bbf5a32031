package com.ralviria.logiceditor.barbara;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stored choices that outlive a launch: the rating dialog's answer is "" until one is given.
 */
public class Isabela {
    private final SharedPreferences preferences;

    public Isabela(Context context) {
        preferences = context.getSharedPreferences("logiceditor", Context.MODE_PRIVATE);
    }

    public String getisRatingDialog() {
        // "" means never answered. The rating flow stores "true" to ask again or "false" to stop
        // asking.
        return preferences.getString("isRatingDialog", "");
    }

    public void setisRatingDialog(String value) {
        // apply() writes to disk in the background, but a read straight after already sees the new
        // value.
        preferences.edit().putString("isRatingDialog", value).apply();
    }
}
