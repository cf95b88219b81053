/*
 * Pins the icon each row of ControlButtonAdapter shows. Rows are built with a shared
 * stored-position string and one image path each. Each row is created and bound through the
 * adapter's public holder methods under Robolectric. The drawable resource in the row's btn_img
 * view is then read back. An empty stored position selects one drawable set, and a non-empty one
 * selects another.
 */
package com.zenvevan.wb.emomo.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.zenvevan.wb.emomo.R;
import com.zenvevan.wb.emomo.pojo.ControlButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The icon table of the settings screen's buttons list (ControlButtonAdapter).
 */
@RunWith(RobolectricTestRunner.class)
public class ControlButtonAdapterTest {

    /** The icon resource each row shows, for rows with the given stored position and image paths. */
    private static int[] icons(String weizhi, String... imagepaths) {
        Context context = RuntimeEnvironment.getApplication();
        List<ControlButton> rows = new ArrayList<>();
        for (int i = 0; i < imagepaths.length; i++) {
            // Rows differ only in id, image path and the sequence value i + 1. The other fields
            // are fixed, so only the stored position and the path can change the icon.
            rows.add(new ControlButton((long) i, weizhi, 1L, "iCtrl", imagepaths[i], i + 1, "iCtrl"));
        }
        RecyclerView.Adapter adapter = new ControlButtonAdapter(context, R.layout.item_btn2, rows);
        int[] shown = new int[rows.size()];
        for (int i = 0; i < shown.length; i++) {
            // The FrameLayout serves only as the parent for inflation. createViewHolder and
            // bindViewHolder call the adapter's onCreateViewHolder and onBindViewHolder.
            RecyclerView.ViewHolder row = adapter.createViewHolder(new FrameLayout(context), adapter.getItemViewType(i));
            adapter.bindViewHolder(row, i);
            ImageView icon = row.itemView.findViewById(R.id.btn_img);
            // Reads back the resource id the shown drawable was loaded from.
            shown[i] = shadowOf(icon.getDrawable()).getCreatedFromResId();
        }
        return shown;
    }

    @Test
    public void iconFollowsRowStoredPositionAndIconCode() {
        // No stored position: the "on" set, with a placeholder per row for no icon ("" or "0") on the first four.
        assertArrayEquals(new int[]{R.drawable.radio_button1, R.drawable.radio_button2, R.drawable.radio_button3,
                        R.drawable.radio_button4, R.drawable.default_on},
                icons("", "", "0", "", "0", ""));
        // With no stored position, codes 2 to 6 give book, write, cook, movie and moon in order.
        // Code 1 gives default_on, the same icon an empty path gives on the fifth row.
        assertArrayEquals(new int[]{R.drawable.book_on, R.drawable.write_on, R.drawable.cook_on,
                        R.drawable.movie_on, R.drawable.moon_on, R.drawable.default_on},
                icons("", "2", "3", "4", "5", "6", "1"));

        // A stored position: the assigned set, where codes 0 and 1 differ.
        assertArrayEquals(new int[]{R.drawable.radio_button1_defalut, R.drawable.radio_button2_defalut,
                        R.drawable.radio_button3_defalut, R.drawable.radio_button4_default,
                        R.drawable.default_defalut, R.drawable.radio_default_defalut},
                icons("0000ff00ff00", "", "0", "", "0", "0", "1"));
        // With a stored position, codes 2 to 6 map to a parallel set of resources, whose names are
        // used exactly as spelled.
        assertArrayEquals(new int[]{R.drawable.radio_book_default, R.drawable.radio_write_default,
                        R.drawable.radio_cook_defalut, R.drawable.movie_defalut, R.drawable.moon_defalut},
                icons("0000ff00ff00", "2", "3", "4", "5", "6"));
    }
}
