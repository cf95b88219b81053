/*
 * Wraps an Android Dialog around an inflated confirm layout behind a fluent API. builder() must be
 * called first, because it creates the dialog and looks up the views that every setter and show()
 * use; calling any of them earlier throws a NullPointerException. The setters then change that one
 * dialog, and show() displays it at a fixed share of the screen width.
 */
package com.zenvevan.wb.emomo.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.zenvevan.wb.emomo.R;

/**
 * A title / message dialog with a negative and a positive button. A button click runs its
 * listener and then dismisses the dialog.
 */
public class ConfirmDialogBuilder {

    private final Context context;
    private Dialog dialog;
    private TextView titleView;
    private TextView msgView;
    private Button negativeButton;
    private Button positiveButton;

    public ConfirmDialogBuilder(Context context) {
        this.context = context;
    }

    public ConfirmDialogBuilder builder() {
        // Inflated without a parent, so the layout's root size attributes are not applied; show()
        // sets the window size instead.
        View view = LayoutInflater.from(context).inflate(R.layout.view_confirm_dialog, null);
        titleView = view.findViewById(R.id.confirm_title);
        msgView = view.findViewById(R.id.confirm_msg);
        negativeButton = view.findViewById(R.id.confirm_negative);
        positiveButton = view.findViewById(R.id.confirm_positive);

        dialog = new Dialog(context, R.style.Dialog_NoTitle);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        return this;
    }

    public ConfirmDialogBuilder setTitle(String title) {
        titleView.setText(title);
        return this;
    }

    public ConfirmDialogBuilder setMsg(String msg) {
        msgView.setText(msg);
        return this;
    }

    public ConfirmDialogBuilder setCancelable(boolean cancelable) {
        // With false, neither Back nor a tap outside closes the dialog; only the two buttons do.
        dialog.setCancelable(cancelable);
        return this;
    }

    public ConfirmDialogBuilder setPositiveButton(String text, final View.OnClickListener listener) {
        bindButton(positiveButton, text, listener);
        return this;
    }

    public ConfirmDialogBuilder setNegativeButton(String text, final View.OnClickListener listener) {
        bindButton(negativeButton, text, listener);
        return this;
    }

    private void bindButton(Button button, String text, final View.OnClickListener listener) {
        button.setText(text);
        // The wrapper dismisses the dialog after the caller's listener runs; with a null listener,
        // the click only dismisses.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
                dialog.dismiss();
            }
        });
    }

    public void show() {
        // The size is set after show(); for example, a screen 1080 pixels wide gives (int)(1080 x
        // 0.85) = 918 pixels, with wrap-content height.
        dialog.show();
        // 85% of the screen width
        int width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.85f);
        dialog.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
