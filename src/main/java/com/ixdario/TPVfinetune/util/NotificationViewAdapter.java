/*
 * Binds a list of UpdateInfo records to a RecyclerView, inflating one notification_item row per
 * entry and filling its title, version and date text from the entry at that position. The list is
 * held by reference, so the adapter reads its current contents each time RecyclerView asks for a
 * count or a binding.
 */
package com.ixdario.TPVfinetune.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixdario.TPVfinetune.Device.UpdateInfo;
import com.ixdario.TPVfinetune.R;

import java.util.List;

public class NotificationViewAdapter extends RecyclerView.Adapter<NotificationViewAdapter.NotificationViewHolder> {
    private final Context mContext;
    /**
     * Not copied; getItemCount and onBindViewHolder read this same list.
     */
    private final List<UpdateInfo> mUpdateInfo;

    public NotificationViewAdapter(final Context context, final List<UpdateInfo> updateInfo) {
        this.mContext = context;
        this.mUpdateInfo = updateInfo;
    }

    @NonNull
    @Override
    public NotificationViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, final int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; parent is passed
        // only so the row gets matching layout params.
        final View view = LayoutInflater.from(mContext).inflate(R.layout.notification_item, parent, false);
        return new NotificationViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final NotificationViewHolder holder, final int position) {
        holder.setItem(mUpdateInfo.get(position));
    }

    @Override
    public int getItemCount() {
        return (mUpdateInfo.size());
    }

    /**
     * Non-static so setItem can reach the adapter's mContext for string resources.
     */
    public class NotificationViewHolder extends RecyclerView.ViewHolder {
        private final TextView mNotificationTitle;
        private final TextView mNotificationVersion;
        private final TextView mNotificationDate;

        public NotificationViewHolder(final View itemView) {
            super(itemView);
            mNotificationTitle = itemView.findViewById(R.id.notification_title);
            mNotificationVersion = itemView.findViewById(R.id.notification_version);
            mNotificationDate = itemView.findViewById(R.id.notification_date);
        }

        public void setItem(final UpdateInfo updateInfo) {
            mNotificationTitle.setText(updateInfo.getTitle());
            // The label resource is concatenated directly with the version, with no separator
            // added, so any space or colon must come from the resource text.
            mNotificationVersion.setText(mContext.getResources().getString(R.string.latest_version) + updateInfo.getVersion());
            // Built the same way as the version line, from a label resource followed by the date.
            mNotificationDate.setText(mContext.getResources().getString(R.string.notifiled_date) + updateInfo.getDate());
        }
    }
}
