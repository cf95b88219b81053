/*
 * Gives each RecyclerView row but the first a top offset of 4 dp, rounded to pixels.
 */
package com.zenvevan.wb.emomo.view;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Leaves a small gap above every row except the first.
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    private static final int SPACE_DP = 4;

    public SpaceItemDecoration() {
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Positions below 1 get no offset, including the -1 a row reports while being removed; at
        // density 3 the gap is 12 pixels.
        int position = parent.getChildAdapterPosition(view);
        if (position > 0) {
            float density = view.getResources().getDisplayMetrics().density;
            outRect.set(0, (int) (SPACE_DP * density + 0.5f), 0, 0);
        } else {
            outRect.set(0, 0, 0, 0);
        }
    }
}
