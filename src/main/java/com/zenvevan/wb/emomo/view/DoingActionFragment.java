/*
 * Shows the movement controls while an action runs: a simple up/down pair with no visibility
 * change in this code, plus headrest and lumbar pairs that are made visible or invisible according
 * to the "push" argument. Each button's touch handler swaps its background between normal and
 * pressed drawables. On press it disables the other five buttons; on up or cancel it re-enables
 * all six. It then forwards every event to the ActionTouchListener given through
 * setActionListener, which must be set before the first touch because it is called without a null
 * check. The hosting activity must be a Main2ActivityFragment, since onCreateView casts to it and
 * registers a handler there that returns true for every event.
 */
package com.zenvevan.wb.emomo.view;

import android.app.Fragment;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.zenvevan.wb.emomo.Main2ActivityFragment;
import com.zenvevan.wb.emomo.R;

import java.util.ArrayList;

/**
 * 主界面正在运行fragment.
 * 负责控制界面三个活动按钮
 */
public class DoingActionFragment extends Fragment {
    private View rootView;

    public void setActionListener(ActionTouchListener actionListener) {
        this.actionListener = actionListener;
    }

    private ActionTouchListener actionListener;
    //分别代表头枕和腰按钮布局
    private View headrestLayout;
    private View lumbarLayout;
    /**
     * Holds all six buttons so that selectButton and enableAllButtons can walk them together;
     * their order in the list does not matter.
     */
    private ArrayList<ImageButton> actionButtons;
    private Main2ActivityFragment.TouchListener touchInterceptor; //在需要禁用主界面按钮的时候添加该listener到主界面fragment，使主界面按钮不可用

    private ImageButton simpleUpButton;
    private ImageButton simpleDownButton;

    private ImageButton bodyUpButton;

    private ImageButton bodyDownButton;


    private ImageButton headUpButton;
    private ImageButton headDownButton;
    private boolean selectionActive;//当一个按钮按下时设为true
    private static String TAG = "DoingActionFragment";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.doing_active_fragment, container, false);
        Bundle args = getArguments();
        // getArguments() must be non-null here or this throws; a missing "push" key yields 0,
        // which matches no case below.
        final int push = args.getInt("push");
        Log.d(TAG, "onCreateView: push" + push);

        selectionActive = true;

        simpleDownButton = rootView.findViewById(R.id.simple_down);
        simpleUpButton = rootView.findViewById(R.id.simple_up);
        lumbarLayout = rootView.findViewById(R.id.lumbar);
        bodyUpButton = lumbarLayout.findViewById(R.id.body_up_img);
        bodyDownButton = lumbarLayout.findViewById(R.id.body_down_img);
        headrestLayout = rootView.findViewById(R.id.headrest);
        headUpButton = headrestLayout.findViewById(R.id.head_up_img);
        headDownButton = headrestLayout.findViewById(R.id.head_down_img);
        actionButtons = new ArrayList<>();
        actionButtons.add(headUpButton);
        actionButtons.add(headDownButton);
        actionButtons.add(simpleDownButton);
        actionButtons.add(simpleUpButton);
        actionButtons.add(bodyUpButton);
        actionButtons.add(bodyDownButton);
        //根据push值判断要显示哪些按钮
        switch (push) {
            // Each short value and its tenfold value behave the same. For example, push 3 or 30
            // shows only the lumbar pair, and 4 or 40 shows both pairs. Any other value, including
            // 0, leaves both layouts as the XML defines them.
            case 1:
            case 10:
                headrestLayout.setVisibility(View.INVISIBLE);
                lumbarLayout.setVisibility(View.INVISIBLE);
                break;
            case 2:
            case 20:
                lumbarLayout.setVisibility(View.INVISIBLE);
                headrestLayout.setVisibility(View.VISIBLE);
                break;
            case 3:
            case 30:
                lumbarLayout.setVisibility(View.VISIBLE);
                headrestLayout.setVisibility(View.INVISIBLE);
                break;
            case 4:
            case 40:
                lumbarLayout.setVisibility(View.VISIBLE);
                headrestLayout.setVisibility(View.VISIBLE);
                break;
        }
        // This listener is written out inline but behaves exactly like the ones that
        // bindTouchFeedback installs on the other five buttons.
        simpleDownButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        selectButton(simpleDownButton);
                        simpleDownButton.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.simple_down_click));
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        enableAllButtons();
                        simpleDownButton.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.simple_down));
                        break;


                }
                // The event is forwarded after the visual state changes and for every action,
                // including MOVE. Returning true consumes it, so the button's own click handling
                // never runs.
                actionListener.onTouchAction(simpleDownButton, event);
                return true;
            }
        });
        bindTouchFeedback(simpleUpButton, R.drawable.simple_up, R.drawable.simple_up_click);
        bindTouchFeedback(headDownButton, R.drawable.head_down, R.drawable.head_down_click);
        bindTouchFeedback(headUpButton, R.drawable.head_up, R.drawable.head_up_click);
        bindTouchFeedback(bodyDownButton, R.drawable.body_down, R.drawable.body_down_click);
        bindTouchFeedback(bodyUpButton, R.drawable.body_up, R.drawable.body_up_click);
        touchInterceptor = new Main2ActivityFragment.TouchListener() {
            @Override
            public boolean handleTouch(MotionEvent motionEvent) {
                return true;
            }
        };
        ((Main2ActivityFragment) getActivity()).addTouchListener(touchInterceptor);
        // The interceptor registered just above stays with the activity; this method only returns
        // the inflated view.
        return rootView;
    }

    //为按钮设置按下/抬起时的背景切换，并把触摸事件回调给上层
    private void bindTouchFeedback(final ImageButton button, final int normalRes, final int clickRes) {
        button.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    selectButton(button);
                    button.setBackground(ContextCompat.getDrawable(getActivity(), clickRes));
                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    enableAllButtons();
                    button.setBackground(ContextCompat.getDrawable(getActivity(), normalRes));
                }
                actionListener.onTouchAction(button, event);
                return true;
            }
        });
    }

    /**
     * Buttons are compared by reference, so the pressed one stays enabled. Android skips a view's
     * OnTouchListener while the view is disabled, so a second finger on another button produces no
     * action events until enableAllButtons runs.
     */
    private void selectButton(ImageButton button) {
        selectionActive = true;
        for (ImageButton btn :
                actionButtons) {
            if (btn == button) {
                button.setEnabled(true);
            } else {
                btn.setEnabled(false);
            }
        }
    }

    /**
     * Re-enables all six buttons once the finger lifts or the gesture is cancelled.
     */
    private void enableAllButtons() {
        // Clears the flag that selectButton and onCreateView set.
        selectionActive = false;
        for (ImageButton button :
                actionButtons) {
            button.setEnabled(true);
        }
    }


    /**
     * 接口回调函数，当操作按钮触发动作事件时，通过回调通知上层控件
     */
    public interface ActionTouchListener {
        /**
         * Both callers in this class ignore the returned value and return true themselves.
         */
        boolean onTouchAction(View view, MotionEvent motionEvent);
    }


}
