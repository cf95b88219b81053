// Stand-in for base-rvadapter's MultiItemTypeAdapter (not served by any registry here): a
// RecyclerView adapter over a list that binds each row through convert(ViewHolder, T, int) and
// reports row clicks.
package com.zhy.adapter.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public abstract class MultiItemTypeAdapter<T> extends RecyclerView.Adapter<ViewHolder> {

    /**
     * Row click and long click callbacks.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, RecyclerView.ViewHolder holder, int position);

        boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position);
    }

    protected Context context;
    protected List<T> data;
    private OnItemClickListener listener;

    public MultiItemTypeAdapter(Context context, List<T> data) {
        this.context = context;
        this.data = data;
    }

    /**
     * Sets the listener for row clicks; null removes it.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Binds the item at position into the row.
     */
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        convert(holder, data.get(position), position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty in this stub, unlike the library's adapter, which calls
        // size() on it and throws.
        return data == null ? 0 : data.size();
    }

    /**
     * Fills a row with one item.
     */
    protected abstract void convert(ViewHolder holder, T item, int position);

    /**
     * Reports the row's clicks and long clicks to the listener.
     */
    protected void setListener(final ViewHolder holder) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                if (listener != null && position != RecyclerView.NO_POSITION) {
                    listener.onItemClick(v, holder, position);
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                int position = holder.getAdapterPosition();
                if (listener != null && position != RecyclerView.NO_POSITION) {
                    return listener.onItemLongClick(v, holder, position);
                }
                return false;
            }
        });
    }
}
