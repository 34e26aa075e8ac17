/*
 * Routes binding to a SwipeRecyclerViewHolder overload: newViewHolder creates holders of that
 * type, and the final bridge method casts each holder before passing it on.
 */
package com.bellatra.asc.aiot.recycleradapter;

import android.content.Context;
import android.view.View;

import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.util.List;

/**
 * BaseRecyclerAdapter for a SwipeRecyclerView, whose rows bind through SwipeRecyclerViewHolder.
 */
public abstract class SwipeBaseRecyclerAdapter<T> extends BaseRecyclerAdapter<T> {

    public SwipeBaseRecyclerAdapter(Context context, SwipeRecyclerView recyclerView, List<T> data) {
        super(context, data);
    }

    public abstract void bindData(SwipeRecyclerViewHolder holder, int position, T item);

    @Override
    public final void bindData(RecyclerViewHolder holder, int position, T item) {
        bindData((SwipeRecyclerViewHolder) holder, position, item);
    }

    @Override
    protected RecyclerViewHolder newViewHolder(View view) {
        return new SwipeRecyclerViewHolder(view);
    }
}
