// Stand-in for the cloud SDK's UI-spec list adapter (not served): a RecyclerView adapter over a list,
// inflating each row from one layout.
package com.calverex.smart.uispecs.component.recyclerView;

import android.content.Context;
import android.view.LayoutInflater;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public abstract class BaseArrayAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    protected final LayoutInflater mInflater;
    protected final int mResource;
    protected final List<T> mData;

    public BaseArrayAdapter(Context context, int resource, List<T> data) {
        mInflater = LayoutInflater.from(context);
        mResource = resource;
        mData = data;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }
}
