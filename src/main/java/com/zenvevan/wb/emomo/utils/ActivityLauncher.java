/*
 * Starts a given activity class from a given activity with a plain explicit intent, with no extras
 * or flags.
 */
package com.zenvevan.wb.emomo.utils;

import android.app.Activity;
import android.content.Intent;

/**
 * Starts activities.
 */
public class ActivityLauncher {

    private ActivityLauncher() {
    }

    public static void launch(Activity from, Class<?> to) {
        Intent intent = new Intent(from, to);
        from.startActivity(intent);
    }
}
