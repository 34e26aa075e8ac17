/*
 * Row holder that remembers findViewById results per view id in a SparseArray, so repeated binds
 * of a recycled row reuse the same view references. The typed getters and the chainable setters
 * all go through getView.
 */
package com.bellatra.asc.aiot.recycleradapter;

import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Holder for BaseRecyclerAdapter rows: finds a row's views by id once and keeps them.
 */
public class RecyclerViewHolder extends RecyclerView.ViewHolder {
    private final SparseArray<View> mViews = new SparseArray<>();

    public RecyclerViewHolder(View itemView) {
        super(itemView);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        // An id absent from the row stores null, so it is searched for again on each call.
        if (view == null) {
            view = itemView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        // Unchecked cast: asking for the wrong view type throws ClassCastException at the caller's
        // assignment.
        return (T) view;
    }

    public TextView getTextView(int viewId) {
        return getView(viewId);
    }

    public ImageView getImageView(int viewId) {
        return getView(viewId);
    }

    public RecyclerViewHolder setText(int viewId, CharSequence text) {
        getTextView(viewId).setText(text);
        return this;
    }

    public RecyclerViewHolder setClickListener(int viewId, View.OnClickListener listener) {
        getView(viewId).setOnClickListener(listener);
        return this;
    }
}
