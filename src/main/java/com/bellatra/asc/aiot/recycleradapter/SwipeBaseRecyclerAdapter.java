package com.bellatra.asc.aiot.recycleradapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.util.List;

/**
 * Adapter for a SwipeRecyclerView over a caller's list: subclasses give the row layout and bind one
 * item; a tap on a row reports its position.
 */
public abstract class SwipeBaseRecyclerAdapter<T> extends RecyclerView.Adapter<SwipeRecyclerViewHolder> {
    protected final Context mContext;
    protected final List<T> mData;
    private OnItemClickListener mClickListener;

    public SwipeBaseRecyclerAdapter(Context context, SwipeRecyclerView recyclerView, List<T> data) {
        mContext = context;
        mData = data;
    }

    public abstract int getItemLayoutId(int viewType);

    public abstract void bindData(SwipeRecyclerViewHolder holder, int position, T item);

    @Override
    public SwipeRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        SwipeRecyclerViewHolder holder = new SwipeRecyclerViewHolder(
                LayoutInflater.from(mContext).inflate(getItemLayoutId(viewType), parent, false));
        holder.itemView.setOnClickListener(v -> {
            if (mClickListener != null && holder.getBindingAdapterPosition() != RecyclerView.NO_POSITION) {
                mClickListener.onItemClick(v, holder.getBindingAdapterPosition());
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(SwipeRecyclerViewHolder holder, int position) {
        bindData(holder, position, mData.get(position));
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View itemView, int position);
    }
}
