/*
 * Adapts a caller-owned list to RecyclerView rows. onCreateViewHolder inflates the subclass's
 * layout, builds the holder through the overridable newViewHolder, and wires the row's tap and
 * long-press handlers once per holder. onBindViewHolder then hands each item to the subclass's
 * bindData. Both listeners are read when a touch happens, so they may be set before or after rows
 * exist.
 */
package com.bellatra.asc.aiot.recycleradapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * RecyclerView adapter over a caller's list: subclasses give the row layout and bind one item;
 * taps and long presses on a row report its position.
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerViewHolder> {
    protected final Context mContext;
    /**
     * Held by reference, not copied; a null list counts as zero rows.
     */
    protected final List<T> mData;
    private OnItemClickListener mClickListener;
    private OnItemLongClickListener mLongClickListener;

    public BaseRecyclerAdapter(Context context, List<T> data) {
        mContext = context;
        mData = data;
    }

    /**
     * viewType is passed through unchanged, so a subclass can pick a layout for each view type.
     */
    public abstract int getItemLayoutId(int viewType);

    public abstract void bindData(RecyclerViewHolder holder, int position, T item);

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent but attachToRoot false gives the row the parent's layout
        // params and leaves attaching it to RecyclerView.
        View view = LayoutInflater.from(mContext).inflate(getItemLayoutId(viewType), parent, false);
        RecyclerViewHolder holder = newViewHolder(view);
        view.setOnClickListener(v -> {
            // The position is read at tap time rather than captured at creation, so a recycled or
            // moved holder reports its current row; NO_POSITION, as for a removed row, drops the
            // tap.
            if (mClickListener != null && holder.getBindingAdapterPosition() != RecyclerView.NO_POSITION) {
                mClickListener.onItemClick(v, holder.getBindingAdapterPosition());
            }
        });
        view.setOnLongClickListener(v -> {
            if (mLongClickListener != null && holder.getBindingAdapterPosition() != RecyclerView.NO_POSITION) {
                mLongClickListener.onItemLongClick(v, holder.getBindingAdapterPosition());
                // Returning true only when a listener ran leaves an unhandled long press
                // unconsumed.
                return true;
            }
            return false;
        });
        return holder;
    }

    protected RecyclerViewHolder newViewHolder(View view) {
        return new RecyclerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        bindData(holder, position, mData.get(position));
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        mLongClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View itemView, int position);
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(View itemView, int position);
    }
}
