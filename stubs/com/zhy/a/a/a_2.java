// Stand-in for base-rvadapter's CommonAdapter, under the short name the app was built against (not
// served by any registry here): every row is inflated from one layout.
package com.zhy.a.a;

import android.content.Context;
import android.view.ViewGroup;

import com.zhy.a.a.a.c;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.List;

public abstract class a_2<T> extends MultiItemTypeAdapter<T> {
    protected final int layoutId;

    public a_2(Context context, int layoutId, List<T> data) {
        super(context, data);
        this.layoutId = layoutId;
    }

    @Override
    public c a(ViewGroup parent, int viewType) {
        return c.a(context, parent, layoutId);
    }

    @Override
    protected abstract void a(c holder, T item, int position);
}
