// Stand-in for the hss01248 DialogUtil ConfigBean (not served by any registry here): the settings of
// the loading dialog that StyledDialog.buildLoading starts, and show().
package com.hss01248.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class ConfigBean {
    private final String message;
    private int textSizeSp = 16;

    ConfigBean(String message) {
        this.message = message;
    }

    /**
     * Text size of the message, in sp.
     */
    public ConfigBean setMsgSize(int textSizeSp) {
        this.textSizeSp = textSizeSp;
        return this;
    }

    /**
     * Shows the dialog on the resumed activity, replacing one already showing. Without a resumed
     * activity nothing is shown.
     */
    public void show() {
        StyledDialog.dismissLoading();
        Activity activity = StyledDialog.resumed.get();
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
        StyledDialog.showing = dialog;
        StyledDialog.showingOn = activity;
    }
}
