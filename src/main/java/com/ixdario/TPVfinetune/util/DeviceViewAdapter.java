/*
 * Shows a list of PlayFi devices in a RecyclerView, one row per device with its zone name and an
 * icon picked by device type. Rows are inflated once and rebound as they scroll. Tapping a row
 * passes that row's device to the hosting DeviceList screen. The adapter keeps the caller's list
 * reference rather than a copy.
 */
package com.ixdario.TPVfinetune.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixdario.TPVfinetune.Activitys.DeviceList;
import com.ixdario.TPVfinetune.Device.TPVPlayFiDevice;
import com.ixdario.TPVfinetune.R;
import com.ixdario.TPVfinetune.playFiDeviceApi.PlayFiAPIConst;

import java.util.List;

public class DeviceViewAdapter extends RecyclerView.Adapter<DeviceViewAdapter.DeviceViewHolder> {
    private Context mContext;
    private List<TPVPlayFiDevice> mDeviceList;

    public DeviceViewAdapter(Context context, List<TPVPlayFiDevice> list) {
        mContext = context;
        mDeviceList = list;
    }

    @Override
    public DeviceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.device_item, parent, false);
        final DeviceViewHolder holder = new DeviceViewHolder(view);
        // The listener is attached once per holder and reads the position at click time, so a
        // recycled row opens whichever device it currently shows.
        holder.itemView.setOnClickListener(v -> {
            int position = holder.getLayoutPosition();
            // The adapter only works when built with a DeviceList activity as its context; any
            // other context throws ClassCastException on the first tap.
            DeviceList targetTable = ((DeviceList) mContext);
            targetTable.startDeviceMainPage(mDeviceList.get(position), false);
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(DeviceViewHolder holder, int position) {
        holder.setItem(mDeviceList.get(position));
    }

    @Override
    public int getItemCount() {
        return mDeviceList.size();
    }

    public class DeviceViewHolder extends RecyclerView.ViewHolder {
        private TextView mZone;
        private ImageView mDeviceIcon;
        private LinearLayout mUpdateState;

        public DeviceViewHolder(View itemView) {
            super(itemView);
            mZone = (TextView) itemView.findViewById(R.id.device_zone);
            mDeviceIcon = (ImageView) itemView.findViewById(R.id.device_icon);
            mUpdateState = (LinearLayout) itemView.findViewById(R.id.update_prompt);
            // The update prompt is hidden when the row is created, and setItem never shows it
            // again.
            mUpdateState.setVisibility(View.GONE);
        }

        public void setItem(TPVPlayFiDevice device) {
            mZone.setText(device.getZone());
            // Only WIFI_SPEAKER gets the speaker icon; every other type falls back to the
            // soundbar. Both branches set the icon, so a recycled row never keeps a previous
            // device's image.
            if (device.getType() == PlayFiAPIConst.PlayFiType.WIFI_SPEAKER) {
                mDeviceIcon.setImageResource(R.mipmap.speaker);
            } else {
                mDeviceIcon.setImageResource(R.mipmap.soundbar);
            }
        }
    }
}
