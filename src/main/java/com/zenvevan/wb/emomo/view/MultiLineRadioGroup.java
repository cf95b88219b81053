package com.zenvevan.wb.emomo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical LinearLayout whose rows hold RadioButtons. Only one RadioButton of the whole
 * group is checked at a time, whether it is checked by a tap or from code.
 */
public class MultiLineRadioGroup extends LinearLayout {

    /**
     * Also runs for the setChecked(false) calls made by uncheckOthers. Those pass false and stop
     * here, so unchecking never cascades.
     */
    private final CompoundButton.OnCheckedChangeListener checkedListener =
            new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        uncheckOthers(buttonView);
                    }
                }
            };

    public MultiLineRadioGroup(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public MultiLineRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    // Every add (from XML inflation or from code) goes through here; the inflater adds a row
    // only after its own children have been inflated, so the row's RadioButtons are present.
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // The row joins the tree first, so the scans below also see its own buttons. Within one
        // added row the first checked button stays checked. A checked button in a newly added row
        // unchecks those in earlier rows.
        super.addView(child, index, params);
        List<RadioButton> added = new ArrayList<RadioButton>();
        collectRadioButtons(child, added);
        for (RadioButton radioButton : added) {
            // Replaces any listener already set on the button. Only buttons that arrive through
            // this method are wired up, not ones added into a row later.
            radioButton.setOnCheckedChangeListener(checkedListener);
            if (radioButton.isChecked()) {
                uncheckOthers(radioButton);
            }
        }
    }

    /**
     * Id of the checked RadioButton, or -1 when none is checked.
     */
    public int getCheckedRadioButtonId() {
        // The first checked button in layout order wins. A checked button with no id also yields
        // -1 (View.NO_ID).
        for (RadioButton radioButton : allRadioButtons()) {
            if (radioButton.isChecked()) {
                return radioButton.getId();
            }
        }
        return -1;
    }

    /**
     * Unchecks every RadioButton of the group.
     */
    public void resetSelection() {
        for (RadioButton radioButton : allRadioButtons()) {
            // Each call reaches the listener with false, so nothing else is touched.
            radioButton.setChecked(false);
        }
    }

    private void uncheckOthers(CompoundButton checked) {
        for (RadioButton radioButton : allRadioButtons()) {
            if (radioButton != checked && radioButton.isChecked()) {
                radioButton.setChecked(false);
            }
        }
    }

    private List<RadioButton> allRadioButtons() {
        List<RadioButton> result = new ArrayList<RadioButton>();
        for (int i = 0; i < getChildCount(); i++) {
            collectRadioButtons(getChildAt(i), result);
        }
        return result;
    }

    /**
     * Walks depth-first in layout order, at any nesting depth.
     */
    private static void collectRadioButtons(View view, List<RadioButton> out) {
        if (view instanceof RadioButton) {
            out.add((RadioButton) view);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectRadioButtons(group.getChildAt(i), out);
            }
        }
    }
}
