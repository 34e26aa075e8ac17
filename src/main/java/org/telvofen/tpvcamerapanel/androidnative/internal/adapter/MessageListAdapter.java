/*
 * Feeds a RecyclerView with camera message rows and tracks which messages are checked. setData
 * copies messages into the adapter's own list, and onBindViewHolder pushes each message's time,
 * type, text and snapshot URL into a MessageHolder, then wires two listeners for that row. Checked
 * message ids live in mList: setSelectionMode resets it, filling it with every loaded id in mode
 * 2, and each row's check toggle adds or removes its id. Snapshot taps are forwarded to the
 * hosting Context, which is cast to MessageList.
 */
package org.telvofen.tpvcamerapanel.androidnative.internal.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.calverex.smart.ipc.messagecenter.bean.CameraMessageBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.telvofen.tpvcamerapanel.R;
import org.telvofen.tpvcamerapanel.androidnative.internal.MessageList;

public class MessageListAdapter extends RecyclerView.Adapter<MessageListAdapter.MessageHolder> {
    private static final String TAG = "MessageListAdapter";
    private Context mContext;
    private List<CameraMessageBean> mMessageList = new ArrayList<>();
    /**
     * Mode 0 hides the check mark, 1 shows it, and 2 shows it with every loaded message
     * preselected.
     */
    private int selectionMode;
    /**
     * Ids of checked messages, shared by setSelectionMode, the per-row toggle and getSelectedIds.
     */
    private List<String> mList;
    private HashMap<String, String> mMapString;
    private String mName;

    public MessageListAdapter(Context mContext, String name) {
        this.mContext = mContext;
        this.selectionMode = 0;
        this.mMapString = new HashMap<>();
        mMapString.put("MOVEMENT_DETECT_MSG", mContext.getResources().getString(R.string.MOVEMENT_DETECT_MSG));
        this.mName = name;
        this.mList = new ArrayList<>();
    }

    /**
     * Every mode change empties the selection. In mode 2 it is refilled from the messages loaded
     * at that moment, so setData must come first. With three messages loaded, mode 2 leaves three
     * ids, and mode 1 leaves none.
     */
    public void setSelectionMode(int selectionMode) {
        this.selectionMode = selectionMode;
        mList.clear();
        if (this.selectionMode == 2) {
            for (CameraMessageBean mCameraMessageBean : mMessageList) {
                mList.add(mCameraMessageBean.getId());
            }
        }
    }

    /**
     * Returns the adapter's own list object, so later toggles also change what the caller holds.
     */
    public List<String> getSelectedIds() {
        return mList;
    }

    /**
     * The entries are copied, so later changes to the caller's list do not reach the adapter. A
     * notify call is still needed before the RecyclerView redraws.
     */
    public void setData(List<CameraMessageBean> messageList) {
        mMessageList.clear();
        mMessageList.addAll(messageList);
    }

    @NonNull
    @Override
    public MessageListAdapter.MessageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.message_item, parent, false);
        return new MessageHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull MessageListAdapter.MessageHolder holder, int position) {
        // Holders are recycled across rows, so the mode, texts and listeners are all set again on
        // each bind.
        holder.setSelectionMode(selectionMode);
        holder.setDate(mMessageList.get(position).getTime());
        String type = mMessageList.get(position).getMsgTypeContent();
        // A message with no type text shows the unknown_message string instead.
        if (type != null) {
            holder.setMessageType(type);
        } else {
            holder.setMessageType(mContext.getResources().getString(R.string.unknown_message));
        }
        holder.setMessageContent(mMessageList.get(position).getMsgContent());
        holder.setSnapshotUrl(mMessageList.get(position).getAttachPics());
        // The listener closes over this bind's position and replaces the one from the holder's
        // earlier row. The contains check keeps ids unique, and an uncheck removes the first
        // matching id.
        holder.setOnSelectedListener(new IListener() {
            @Override
            public void onSetSelection(boolean boSelected) {
                if (boSelected)  //select
                {
                    if (mList.contains(mMessageList.get(position).getId()) == false)
                        mList.add(mMessageList.get(position).getId());
                } else {
                    mList.remove(mMessageList.get(position).getId());
                }
            }
        });
        // The callback's boolean is ignored here, and the Context given to the constructor must be
        // a MessageList or this cast throws.
        holder.setOnImageClickListener(new IListener() {
            @Override
            public void onSetSelection(boolean boSelected) {
                ((MessageList) mContext).onMessageListSnapshotClicked(mMessageList.get(position));
            }
        });
        // Restores the check mark from mList, because a recycled view may still show the state of
        // another row.
        holder.setSelected(mList.contains(mMessageList.get(position).getId()));
    }

    @Override
    public int getItemCount() {
        return mMessageList.size();
    }

    public class MessageHolder extends RecyclerView.ViewHolder {
        TextView mDate;
        TextView mMsgtype;
        TextView mMsgDescription;
        Button mVideoIcon;
        ImageView mVideoSnapshot;
        int selectionMode;
        ImageView mSelected;


        public MessageHolder(View v) {
            super(v);
            mDate = v.findViewById(R.id.date);
            mMsgtype = v.findViewById(R.id.msg_type);
            mMsgDescription = v.findViewById(R.id.msg_description);
            mVideoIcon = v.findViewById(R.id.view_msg);
            mVideoSnapshot = v.findViewById(R.id.message_snapshot);
            mSelected = v.findViewById(R.id.selected);
        }

        /**
         * Only mode 0 clears the check mark's selected state. INVISIBLE keeps the mark's layout
         * space, so the row does not shift between modes.
         */
        public void setSelectionMode(int selectionMode) {
            this.selectionMode = selectionMode;
            if (this.selectionMode == 2) {
                mSelected.setVisibility(View.VISIBLE);
            } else if (this.selectionMode == 1) {
                mSelected.setVisibility(View.VISIBLE);
            } else {
                mSelected.setSelected(false);
                mSelected.setVisibility(View.INVISIBLE);
            }
        }

        /**
         * utc is seconds since the epoch, and Date wants milliseconds. An input of 3600 becomes
         * 3,600,000 ms. The time shows on a 12-hour clock with AM/PM in the device's default time
         * zone, without the date.
         */
        public void setDate(long utc) {
            Date date = new Date(utc * 1000L);
            SimpleDateFormat sdf = new SimpleDateFormat("hh:mm:ss a");
            String time = sdf.format(date);
            mDate.setText(time);
        }

        public void setMessageType(String type) {
            mMsgtype.setText(type);
        }

        public void setMessageContent(String content) {
            mMsgDescription.setText(content);
        }

        public void setSnapshotUrl(String url) {
            // Picasso loads the image asynchronously, and both callbacks only write to the log.
            Picasso.with(mContext).load(url).into(mVideoSnapshot, new Callback() {
                @Override
                public void onSuccess() {
                    Log.d(TAG, "successfully load the image");
                }

                @Override
                public void onError() {
                    Log.d(TAG, "fail to load the image");
                }
            });
        }

        public void setOnSelectedListener(final IListener iListener) {
            mSelected.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The view's state is flipped first, so the listener receives the new state.
                    mSelected.setSelected(!mSelected.isSelected());
                    iListener.onSetSelection(mSelected.isSelected());
                }
            });
        }

        /**
         * The video icon and the snapshot image fire the same listener, passing the current check
         * state.
         */
        public void setOnImageClickListener(final IListener iListener) {
            mVideoIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    iListener.onSetSelection(mSelected.isSelected());
                }
            });
            mVideoSnapshot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    iListener.onSetSelection(mSelected.isSelected());
                }
            });
        }

        public void setSelected(boolean boSelected) {
            mSelected.setSelected(boSelected);
        }
    }

    /**
     * A single callback type serves both the check toggle and the snapshot tap.
     */
    public interface IListener {
        void onSetSelection(boolean boSelected);
    }
}
