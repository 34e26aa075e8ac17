/*
 * Holds one flat list in which day headers and media items are interleaved, and maps each entry to
 * one of two holder types. Callers fill the list with clearList and addImageList, switch selection
 * mode, set per-item selection, and get taps through an OnSelectionListener along with the
 * position and the whole backing list. getHeaderFor lets the sticky-header decoration find the day
 * above any position. getItemList drops the headers for bulk actions. Selection is stored on the
 * Img objects themselves, so it survives holder recycling.
 */
package org.telvofen.tpvcamerapanel.androidnative.internal.album.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.telvofen.tpvcamerapanel.androidnative.internal.album.interfaces.OnSelectionListener;
import org.telvofen.tpvcamerapanel.androidnative.internal.album.modals.Img;
import org.telvofen.tpvcamerapanel.androidnative.internal.album.utility.Utility;
import org.telvofen.tpvcamerapanel.databinding.HeaderRowBinding;
import org.telvofen.tpvcamerapanel.databinding.MainImageBinding;

/**
 * Album grid: day headers (view type 1) and snapshot or video cells (view type 2). In selection
 * mode each cell shows its check mark.
 */
public class MainImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * These values come from getItemViewType and pick the holder in onCreateViewHolder.
     */
    public static final int HEADER = 1;
    public static final int ITEM = 2;

    private final Context mContext;
    /**
     * Indexes into this list are adapter positions.
     */
    private final ArrayList<Img> mList = new ArrayList<>();
    private OnSelectionListener mListener;
    /**
     * While true, every media cell shows its selection mark.
     */
    private boolean mSelectionMode;

    public MainImageAdapter(Context context) {
        mContext = context;
    }

    public void addOnSelectionListener(OnSelectionListener listener) {
        mListener = listener;
    }

    /**
     * Appends without notifying the RecyclerView, so the caller must trigger a refresh afterwards.
     */
    public void addImageList(List<Img> list) {
        mList.addAll(list);
    }

    public void clearList() {
        mList.clear();
    }

    /** The snapshots and videos, without the day headers. */
    public Collection<Img> getItemList() {
        // For example, [H, a, b, H, c] gives [a, b, c].
        ArrayList<Img> items = new ArrayList<>();
        for (Img img : mList) {
            if (!img.isHeader()) {
                items.add(img);
            }
        }
        return items;
    }

    /** The day header above the item at position, or null when there is none. */
    public Img getHeaderFor(int position) {
        // Walks backwards from position, clamped to the last index. A negative position such as
        // NO_POSITION (-1) skips the loop and returns null. With [H1, a, b, H2, c], position 2
        // returns H1, and position 3 returns H2 itself.
        for (int i = Math.min(position, mList.size() - 1); i >= 0; i--) {
            if (mList.get(i).isHeader()) {
                return mList.get(i);
            }
        }
        return null;
    }

    public void selectallgrey(boolean selectionMode) {
        mSelectionMode = selectionMode;
        // Every visible cell's mark visibility changes, so the whole list rebinds.
        notifyDataSetChanged();
    }

    public void select(boolean selected, int position) {
        // position must be a valid index into mList, or get throws.
        mList.get(position).setSelected(selected);
        notifyItemChanged(position);
    }

    public void selectall() {
        setAllSelected(true);
    }

    public void unselectall() {
        setAllSelected(false);
    }

    private void setAllSelected(boolean selected) {
        for (Img img : mList) {
            // Headers are always cleared, so selectall marks only media items.
            img.setSelected(selected && !img.isHeader());
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return mList.get(position).isHeader() ? HEADER : ITEM;
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == HEADER) {
            return new HeaderHolder(HeaderRowBinding.inflate(inflater, parent, false));
        }
        return new ImageHolder(MainImageBinding.inflate(inflater, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Img img = mList.get(position);
        if (holder instanceof HeaderHolder) {
            ((HeaderHolder) holder).binding.header.setText(img.getHeaderDate());
            return;
        }
        MainImageBinding binding = ((ImageHolder) holder).binding;
        // WIDTH stays 0 until Utility.getScreenSize has run. After that each cell is a quarter of
        // the screen width, for example 1080 px gives 270 px.
        if (Utility.WIDTH > 0) {
            binding.preview.getLayoutParams().width = Utility.WIDTH / 4;
        }
        // Glide loads the cell preview from the file for both snapshots and videos.
        Glide.with(mContext).load(new File(img.getContentUrl())).into(binding.preview);
        binding.isVideo.setVisibility(img.isVideo() ? View.VISIBLE : View.GONE);
        binding.selection.setVisibility(mSelectionMode ? View.VISIBLE : View.GONE);
        // Set on every bind because holders are recycled and would otherwise keep another item's
        // state.
        binding.selection.setSelected(img.isSelected());
        binding.getRoot().setOnClickListener(v -> {
            // The position is read at click time rather than captured at bind, since the item may
            // have moved. NO_POSITION means the holder is no longer in the list.
            int current = holder.getBindingAdapterPosition();
            if (mListener != null && current != RecyclerView.NO_POSITION) {
                mListener.onClick(mList.get(current), v, current, mList);
            }
        });
    }

    static class HeaderHolder extends RecyclerView.ViewHolder {
        final HeaderRowBinding binding;

        HeaderHolder(HeaderRowBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    static class ImageHolder extends RecyclerView.ViewHolder {
        final MainImageBinding binding;

        ImageHolder(MainImageBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
