/*
 * Inflates one header row once, outside the view tree, and reuses it on every draw. onDrawOver
 * asks the adapter for the header above the first child on screen, writes its date, measures the
 * row to the list's width at its natural height, lays it out at the origin and draws it on top of
 * the items. Because the row is never attached, it cannot receive touches.
 */
package org.telvofen.tpvcamerapanel.androidnative.internal.album.utility;

import android.content.Context;
import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import org.telvofen.tpvcamerapanel.androidnative.internal.album.adapters.MainImageAdapter;
import org.telvofen.tpvcamerapanel.androidnative.internal.album.modals.Img;
import org.telvofen.tpvcamerapanel.databinding.HeaderRowBinding;

/**
 * Keeps the day header of the topmost visible album cell pinned above the grid while it scrolls.
 */
public class HeaderItemDecoration extends RecyclerView.ItemDecoration {
    private final MainImageAdapter mAdapter;
    private final HeaderRowBinding mHeader;

    public HeaderItemDecoration(Context context, MainImageAdapter adapter) {
        mAdapter = adapter;
        mHeader = HeaderRowBinding.inflate(LayoutInflater.from(context));
    }

    @Override
    public void onDrawOver(@NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // The first laid-out child, normally the topmost visible cell. An empty list has none.
        View top = parent.getChildAt(0);
        if (top == null) {
            return;
        }
        // getChildAdapterPosition can return NO_POSITION while items change, and getHeaderFor
        // turns that into null.
        Img header = mAdapter.getHeaderFor(parent.getChildAdapterPosition(top));
        if (header == null) {
            return;
        }
        View view = mHeader.getRoot();
        mHeader.header.setText(header.getHeaderDate());
        // The exact width makes the row span the list; the unspecified height lets it take its own
        // height.
        view.measure(View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // Placing it at 0,0 pins it to the top edge of the list's canvas.
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.draw(canvas);
    }
}
