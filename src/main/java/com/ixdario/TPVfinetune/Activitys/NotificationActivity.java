/*
 * Shows a scrolling list of stored update notifications and keeps it current. The list is refilled
 * from the UpdateInfoDBHelper database on every resume. It is also refilled whenever
 * MessagePumpEngine delivers MESSAGE_NOTIFICATION to the handler that onCreate registers and
 * onDestroy removes. mUpdateInfos is the one list shared with the adapter, so each refresh changes
 * its contents in place and then tells the adapter to redraw.
 */
package com.ixdario.TPVfinetune.Activitys;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixdario.TPVfinetune.Device.UpdateInfo;
import com.ixdario.TPVfinetune.Device.UpdateInfoDBHelper;
import com.ixdario.TPVfinetune.R;
import com.ixdario.TPVfinetune.util.AppUtil;
import com.ixdario.TPVfinetune.util.MessagePumpEngine;
import com.ixdario.TPVfinetune.util.NotificationViewAdapter;
import com.ixdario.TPVfinetune.util.TLog;

import java.util.ArrayList;
import java.util.List;

public class NotificationActivity extends Activity implements View.OnClickListener, Handler.Callback {
    private static final String TAG = NotificationActivity.class.getSimpleName();

    static private final MessagePumpEngine.MessageID[] MESSAGES = new MessagePumpEngine.MessageID[]{
            MessagePumpEngine.MessageID.MESSAGE_NOTIFICATION
    };

    private RecyclerView notificationListView;

    /**
     * Handed by reference to the adapter in initView. It is only ever cleared and refilled, never
     * reassigned, so the adapter keeps seeing the current entries.
     */
    private List<UpdateInfo> mUpdateInfos;
    private UpdateInfoDBHelper mUpdateInfoDB;
    private NotificationViewAdapter mNotificationAdapter;
    private Handler mMessageHandler;
    public NotificationActivity() {
        mUpdateInfos = new ArrayList<>();
        mUpdateInfoDB = new UpdateInfoDBHelper(this);
        // The handler uses this activity as its callback, so pump messages arrive in handleMessage
        // on the looper of the thread that constructs the activity.
        mMessageHandler = new Handler(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        TLog.d(TAG, "onCreate");
        super.onCreate(savedInstanceState);
        AppUtil.setActivityDefaultCfg(this);
        setContentView(R.layout.notifications);
        // Subscribes only to the IDs in MESSAGES; onDestroy removes the same handler and array
        // pair.
        MessagePumpEngine.addAppMessageHandler(mMessageHandler, MESSAGES);
        initView();
    }

    private void initView() {
        notificationListView = (RecyclerView)findViewById(R.id.notification_list_view);

        findViewById(R.id.notification_back).setOnClickListener(this);

        notificationListView.setLayoutManager(new LinearLayoutManager(this));
        notificationListView.addItemDecoration(new DividerItemDecoration(this,DividerItemDecoration.VERTICAL));
        notificationListView.setItemAnimator(new DefaultItemAnimator());
        mNotificationAdapter = new NotificationViewAdapter(this, mUpdateInfos);
        notificationListView.setAdapter(mNotificationAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.notification_back:
                super.onBackPressed();
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        TLog.d(TAG, "onResume");
        super.onResume();
        updateUI();
    }

    private void updateUI() {
        List<UpdateInfo> updateInfos = mUpdateInfoDB.getUpdateInfoList();
        // An empty database result returns early and leaves the rows already shown untouched.
        if (updateInfos.isEmpty()) {
            return;
        }
        // Clearing and adding into the shared list, instead of assigning a new one, lets the
        // adapter see the new rows before notifyDataSetChanged redraws them.
        mUpdateInfos.clear();
        mUpdateInfos.addAll(updateInfos);
        mNotificationAdapter.notifyDataSetChanged();
    }

    public boolean handleMessage(Message msg) {
        MessagePumpEngine.MessageID id = MessagePumpEngine.MessageID.getID(msg.what);
        switch (id) {
            case MESSAGE_NOTIFICATION:
                updateUI();
                break;
            default:
                break;
        }

        // Returning false reports the message as not consumed by this callback, so the Handler's
        // own handleMessage also runs.
        return false;
    }

    @Override
    public void onDestroy() {
        TLog.d(TAG, "onDestroy");
        MessagePumpEngine.removeAppMessageHandler(mMessageHandler, MESSAGES);
        super.onDestroy();
    }
}
