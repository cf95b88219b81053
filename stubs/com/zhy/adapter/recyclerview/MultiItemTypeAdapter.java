// Stand-in for base-rvadapter's MultiItemTypeAdapter under its full name (not served by any registry
// here): the same adapter as com.zhy.a.a.b_2, adding the listener type and setter of the full name.
// Both setters share one listener slot, so the last one set wins.
package com.zhy.adapter.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zhy.a.a.b_2;

import java.util.List;

public abstract class MultiItemTypeAdapter<T> extends b_2<T> {

    public interface OnItemClickListener {
        void onItemClick(View view, RecyclerView.ViewHolder holder, int position);

        boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position);
    }

    public MultiItemTypeAdapter(Context context, List<T> data) {
        super(context, data);
    }

    public void setOnItemClickListener(final OnItemClickListener listener) {
        if (listener == null) {
            a(null);
            return;
        }
        a(new b_2.a_2() {
            @Override
            public void a(View view, RecyclerView.ViewHolder holder, int position) {
                listener.onItemClick(view, holder, position);
            }

            @Override
            public boolean b(View view, RecyclerView.ViewHolder holder, int position) {
                return listener.onItemLongClick(view, holder, position);
            }
        });
    }
}
