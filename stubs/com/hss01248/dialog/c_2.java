// Stand-in for the hss01248 DialogUtil loading dialog, under the short name the app was built against
// (not served by any registry here): a spinner with a message, shown on the resumed activity.
package com.hss01248.dialog;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.lang.ref.WeakReference;

public class c_2 {
    private static WeakReference<Activity> resumed = new WeakReference<>(null);
    private static Dialog showing;
    private static Activity showingOn;

    private final String message;
    private int textSizeSp = 16;

    private c_2(String message) {
        this.message = message;
    }

    /**
     * Tracks the resumed activity; call once from Application.onCreate.
     */
    public static void a(Application app) {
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
                    c();
                }
            }
        });
    }

    /**
     * Builds a loading dialog with the given message; a() shows it.
     */
    public static c_2 a(String message) {
        return new c_2(message);
    }

    /**
     * Text size of the message, in sp.
     */
    public c_2 a(int textSizeSp) {
        this.textSizeSp = textSizeSp;
        return this;
    }

    /**
     * Shows the dialog on the resumed activity, replacing one already showing. Without a resumed
     * activity nothing is shown.
     */
    public void a() {
        c();
        Activity activity = resumed.get();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.HORIZONTAL);
        content.setGravity(Gravity.CENTER_VERTICAL);
        int pad = Math.round(16 * activity.getResources().getDisplayMetrics().density);
        content.setPadding(pad, pad, pad, pad);
        content.addView(new ProgressBar(activity));
        TextView text = new TextView(activity);
        text.setText(message);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.leftMargin = pad;
        content.addView(text, params);

        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(content);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        showing = dialog;
        showingOn = activity;
    }

    /**
     * Closes the dialog showing, if any.
     */
    public static void c() {
        if (showing != null) {
            if (showing.isShowing()) {
                showing.dismiss();
            }
            showing = null;
            showingOn = null;
        }
    }
}
