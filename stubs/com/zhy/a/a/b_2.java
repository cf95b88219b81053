// Stand-in for base-rvadapter's MultiItemTypeAdapter, under the short name the app was built against
// (not served by any registry here): a RecyclerView adapter over a list that creates rows through
// a(ViewGroup, int), binds them through the item hook a(c, T, int) and reports row clicks.
package com.zhy.a.a;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.zhy.a.a.a.c;

import java.util.List;

public abstract class b_2<T> extends RecyclerView.Adapter<c> {

    /**
     * Row click (a) and long click (b) callbacks.
     */
    public interface a_2 {
        void a(View view, RecyclerView.ViewHolder holder, int position);

        boolean b(View view, RecyclerView.ViewHolder holder, int position);
    }

    protected Context context;
    protected List<T> data;
    private a_2 listener;

    public b_2(Context context, List<T> data) {
        this.context = context;
        this.data = data;
    }

    /**
     * Sets the listener for row clicks; null removes it.
     */
    public void a(a_2 listener) {
        this.listener = listener;
    }

    @Override
    public c onCreateViewHolder(ViewGroup parent, int viewType) {
        c holder = a(parent, viewType);
        bindListener(holder);
        return holder;
    }

    @Override
    public void onBindViewHolder(c holder, int position) {
        a(holder, position);
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    /**
     * Creates a row for the given view type.
     */
    public abstract c a(ViewGroup parent, int viewType);

    /**
     * Binds the item at position into the row.
     */
    public void a(c holder, int position) {
        a(holder, data.get(position), position);
    }

    /**
     * Fills a row with one item.
     */
    protected abstract void a(c holder, T item, int position);

    private void bindListener(final c holder) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                if (listener != null && position != RecyclerView.NO_POSITION) {
                    listener.a(v, holder, position);
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                int position = holder.getAdapterPosition();
                if (listener != null && position != RecyclerView.NO_POSITION) {
                    return listener.b(v, holder, position);
                }
                return false;
            }
        });
    }
}
