// Stand-in for the hss01248 DialogUtil loading dialog (not served by any registry here): a spinner
// with a message, shown on the resumed activity; ConfigBean builds and shows it.
package com.hss01248.dialog;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Bundle;

import java.lang.ref.WeakReference;

public class StyledDialog {
    static WeakReference<Activity> resumed = new WeakReference<>(null);
    static Dialog showing;
    static Activity showingOn;

    /**
     * Tracks the resumed activity; call once from Application.onCreate.
     */
    public static void init(Application app) {
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                resumed = new WeakReference<>(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
                if (resumed.get() == activity) {
                    resumed = new WeakReference<>(null);
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // A dialog must not outlive its window's activity.
                if (showingOn == activity) {
                    dismissLoading();
                }
            }
        });
    }

    /**
     * Builds a loading dialog with the given message; show() shows it.
     */
    public static ConfigBean buildLoading(String message) {
        return new ConfigBean(message);
    }

    /**
     * Closes the dialog showing, if any.
     */
    public static void dismissLoading() {
        if (showing != null) {
            if (showing.isShowing()) {
                showing.dismiss();
            }
            showing = null;
            showingOn = null;
        }
    }
}
