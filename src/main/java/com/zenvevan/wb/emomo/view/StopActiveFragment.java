/*
 * Hosts a single stop button that swaps its background on press and release and forwards every
 * touch event to a StopTouchListener. The listener must be set through setActionListener before
 * the first touch, because it is called without a null check.
 */
package com.zenvevan.wb.emomo.view;

import android.app.Fragment;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.zenvevan.wb.emomo.R;

/**
 * 主界面运动停止fragment.
 * 停止按钮的触摸事件通过回调通知上层控件
 */
public class StopActiveFragment extends Fragment {

    private ImageButton stopButton;
    /**
     * Stays null until setActionListener is called.
     */
    private StopTouchListener actionListener;

    public void setActionListener(StopTouchListener actionListener) {
        this.actionListener = actionListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.stop_active_fragment, container, false);

        stopButton = rootView.findViewById(R.id.stopclickbtn);

        bindTouchFeedback(stopButton, R.drawable.stop, R.drawable.stop_click);
        return rootView;
    }


    /**
     * Only swaps the background on down/up (or cancel); unlike the action buttons, no other button is
     * disabled.
     */
    private void bindTouchFeedback(final ImageButton button, final int normalRes, final int clickRes) {
        button.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    button.setBackground(ContextCompat.getDrawable(getActivity(), clickRes));
                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    button.setBackground(ContextCompat.getDrawable(getActivity(), normalRes));
                }
                // Every action is forwarded, MOVE included, and the listener's return value is
                // ignored; returning true always consumes the event.
                actionListener.onTouchAction(button, event);
                return true;
            }
        });
    }

    public interface StopTouchListener {
        /**
         * The boolean result is not used by this fragment.
         */
        boolean onTouchAction(View view, MotionEvent motionEvent);
    }
}
