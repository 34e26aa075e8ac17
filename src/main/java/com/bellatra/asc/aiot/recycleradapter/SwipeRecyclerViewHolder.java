package com.bellatra.asc.aiot.recycleradapter;

import android.view.View;

/**
 * Holder for SwipeBaseRecyclerAdapter rows, with the view lookups of RecyclerViewHolder.
 */
public class SwipeRecyclerViewHolder extends RecyclerViewHolder {
    public SwipeRecyclerViewHolder(View itemView) {
        super(itemView);
    }
}
