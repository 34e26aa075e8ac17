/*
 * Shows the offline devices as list rows, each with its zone name and a speaker or soundbar icon.
 * Tapping a row's delete area asks the hosting DeviceList activity to remove the device at that
 * row, then scrolls the row back from the swipe-revealed position set by
 * OfflineDeviceListTouchHelper. The hosting Context must therefore be a DeviceList.
 */
package com.ixdario.TPVfinetune.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixdario.TPVfinetune.Activitys.DeviceList;
import com.ixdario.TPVfinetune.Device.TPVPlayFiDevice;
import com.ixdario.TPVfinetune.R;
import com.ixdario.TPVfinetune.playFiDeviceApi.PlayFiAPIConst;

import java.util.List;

public class OfflineDeviceViewAdapter extends RecyclerView.Adapter<OfflineDeviceViewAdapter.OfflineDeviceViewHolder> {
    private Context mContext;
    /**
     * Held by reference; deletions made by DeviceList must be reflected here and announced to the
     * adapter for the rows to update.
     */
    private List<TPVPlayFiDevice> mDeviceList;

    public OfflineDeviceViewAdapter(Context context, List<TPVPlayFiDevice> devices) {
        this.mContext = context;
        this.mDeviceList = devices;
    }

    @NonNull
    @Override
    public OfflineDeviceViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, final int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.offline_item, parent, false);
        OfflineDeviceViewHolder holder = new OfflineDeviceViewHolder(view);
        // The listener is set once per holder and reads the holder's current layout position at
        // click time, so a recycled holder deletes the device it is showing now. The cast throws
        // ClassCastException if mContext is not a DeviceList.
        holder.mDeleteIcon.setOnClickListener(item -> {
            ((DeviceList) mContext).deleteItemFromOfflineList(mDeviceList.get(holder.getLayoutPosition()));
            // Resets the scroll applied during the swipe, so the delete area is hidden again.
            holder.itemView.scrollTo(0, 0);
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull OfflineDeviceViewHolder holder,int position) {
        holder.setItem(mDeviceList.get(position));
    }

    @Override
    public int getItemCount() {
        return (mDeviceList.size());
    }

    public class OfflineDeviceViewHolder extends RecyclerView.ViewHolder {
        private TextView mZone;
        private ImageView mDeviceIcon;
        /**
         * The delete control is a LinearLayout that acts as the clickable area.
         */
        private LinearLayout mDeleteIcon;

        public OfflineDeviceViewHolder(View itemView) {
            super(itemView);
            mZone = itemView.findViewById(R.id.offline_device_zone);
            mDeviceIcon = itemView.findViewById(R.id.offline_device_icon);
            mDeleteIcon = itemView.findViewById(R.id.offline_delete);
        }

        public void setItem(final TPVPlayFiDevice item) {
            mZone.setText(item.getZone());
            // Only WIFI_SPEAKER gets the speaker icon; every other type gets the soundbar icon.
            if(item.getType() == PlayFiAPIConst.PlayFiType.WIFI_SPEAKER) {
                mDeviceIcon.setImageResource(R.mipmap.speaker);
            } else {
                mDeviceIcon.setImageResource(R.mipmap.soundbar);
            }
        }
    }
}
