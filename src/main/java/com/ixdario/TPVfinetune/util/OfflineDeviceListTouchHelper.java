/*
 * Makes list rows swipe-only, in both horizontal directions, with drag disabled. Instead of moving
 * the row, a swipe scrolls the row's content to reveal a trailing view, and nothing happens when a
 * swipe completes.
 */
package com.ixdario.TPVfinetune.util;

import android.graphics.Canvas;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

public class OfflineDeviceListTouchHelper extends ItemTouchHelper.Callback {
    @Override
    public int getMovementFlags(final RecyclerView recyclerView, final RecyclerView.ViewHolder viewHolder) {
        // Drag flags of 0 turn off reordering; only left and right swipes are tracked.
        return makeMovementFlags(0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT);
    }

    @Override
    public boolean onMove(@NonNull final RecyclerView recyclerView, @NonNull final RecyclerView.ViewHolder viewHolder, @NonNull final RecyclerView.ViewHolder target) {
        // Returning false means no move is ever accepted.
        return false;
    }

    @Override
    public void onSwiped(@NonNull final RecyclerView.ViewHolder viewHolder, final int direction) {

    }

    @Override
    public void onChildDraw(@NonNull final Canvas c, @NonNull final RecyclerView recyclerView, @NonNull final RecyclerView.ViewHolder viewHolder, final float dX, final float dY, final int actionState, final boolean isCurrentlyActive) {
        // While swiping, the row's content is scrolled instead of translating the whole view; drag
        // and idle states fall back to the default drawing.
        if(actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            // A rightward swipe (positive dX) snaps the content back to its closed position.
            if(dX > 0) {
                viewHolder.itemView.scrollTo(0, 0);
            } else {
                ViewGroup itemViewGroup = (ViewGroup) viewHolder.itemView;
                // Requires itemView to be a ViewGroup with at least three children. A leftward
                // swipe follows the finger until it exceeds child 2's width (with width 200 and dX
                // = -120, scrollTo(120, 0)); past that, the scroll is clamped to child 0's right
                // edge.
                if(Math.abs(dX) < itemViewGroup.getChildAt(2).getWidth()) {
                    viewHolder.itemView.scrollTo(-(int) dX, 0);
                } else {
                    viewHolder.itemView.scrollTo(((int) itemViewGroup.getChildAt(0).getX() + itemViewGroup.getChildAt(0).getWidth()), 0);
                }

            }
        } else {
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        }
    }
}
