package com.zenvevan.wb.emomo.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Small flags kept in SharedPreferences.
 */
public class PrefsHelper {

    private static final String PREFS_NAME = "emomo_prefs";
    private static final String KEY_FIRST_TIME = "first_time";

    private PrefsHelper() {
    }

    /**
     * True the first time it is asked; it then records that it was asked, so every later call
     * returns false.
     */
    public static boolean checkFirstTime(Context context) {
        // MODE_PRIVATE keeps the file readable by this app only.
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // A missing key counts as first time, so the result is true until the flag is written.
        boolean first = prefs.getBoolean(KEY_FIRST_TIME, true);
        if (first) {
            // apply() writes to disk asynchronously; later reads in this process already see
            // false.
            prefs.edit().putBoolean(KEY_FIRST_TIME, false).apply();
        }
        return first;
    }
}
