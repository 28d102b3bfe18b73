package com.valtavel.hexeditor.General;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Values kept across screens and starts, in the app's default SharedPreferences.
 */
public class GlobalVar {

    // An unset key gives "", so callers can trim the result.
    public static String getMyStringPref(Context context, String key) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, "");
    }

    public static void setMyStringPref(Context context, String key, String value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).apply();
    }
}
