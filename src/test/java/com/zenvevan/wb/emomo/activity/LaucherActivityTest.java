/*
 * Checks the guide activity's three-page pager under Robolectric. The row of dots has to follow
 * the current page. Reaching the last page has to start the main activity and finish the guide,
 * and the middle page has to do neither. Each dot is identified by the drawable resource behind
 * its background. The ids are joined into one comma string, so a failed assertion shows the whole
 * row at once.
 */
package com.zenvevan.wb.emomo.activity;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.widget.LinearLayout;

import com.zenvevan.wb.emomo.MainActivity;
import com.zenvevan.wb.emomo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The guide pager, its dots, and the jump to the main screen from the last page.
 */
@RunWith(RobolectricTestRunner.class)
public class LaucherActivityTest {

    /** The drawable each dot shows, in order. */
    private static int[] dots(Activity guide) {
        LinearLayout points = guide.findViewById(R.id.llPoint);
        int[] ids = new int[points.getChildCount()];
        for (int i = 0; i < ids.length; i++) {
            // getCreatedFromResId gives the resource id the background drawable was loaded from,
            // so a dot is matched by resource and not by pixels.
            ids[i] = shadowOf(points.getChildAt(i).getBackground()).getCreatedFromResId();
        }
        return ids;
    }

    @Test
    public void dotFollowsThePageAndTheLastPageOpensTheMainScreen() {
        // setup() drives the activity through create, start and resume, so the pager and the dots
        // exist before the first check.
        Activity guide = Robolectric.buildActivity(LaucherActivity.class).setup().get();
        ViewPager pager = guide.findViewById(R.id.viewpage);
        int on = R.drawable.dot;
        int off = R.drawable.dot_empty;

        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(on + "," + off + "," + off, join(dots(guide)));

        pager.setCurrentItem(1);
        assertEquals(off + "," + on + "," + off, join(dots(guide)));
        // getNextStartedActivity gives null when nothing has been started since the last call.
        // Page 1 of 0..2 is not the last page, so the guide must stay open.
        assertNull(shadowOf(guide).getNextStartedActivity());
        assertFalse(guide.isFinishing());

        pager.setCurrentItem(2);
        assertEquals(off + "," + off + "," + on, join(dots(guide)));
        // getNextStartedActivity takes the intent off the queue. The earlier null call means this
        // intent can only come from reaching page 2.
        assertEquals(MainActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        assertTrue(guide.isFinishing());
    }

    private static String join(int[] ids) {
        StringBuilder s = new StringBuilder();
        for (int id : ids) {
            // The separator is skipped only while the builder is empty. For example, ids {7, 8, 8}
            // become "7,8,8".
            s.append(s.length() == 0 ? "" : ",").append(id);
        }
        return s.toString();
    }
}
