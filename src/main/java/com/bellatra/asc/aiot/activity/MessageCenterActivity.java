/*
 * Shows the user's messages in a list, and lets the user delete all of them at once after
 * confirming. onCreate binds the views, shows a loading dialog and cancels notification 1. It then
 * attaches an adapter over msgList before it asks SmartHomeSDK for the messages. msgList is the
 * single store shared by the adapter, the fetch callback and the clear action, and each change to
 * it is followed by notifyDataSetChanged. Each SDK result is logged as success or failure through
 * TpvLog.
 */
package com.bellatra.asc.aiot.activity;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.TimeUtils;
import com.selvivik.eventlogger.EventLogger;
import com.bellatra.asc.aiot.R;
import com.bellatra.asc.aiot.base.BaseActivity;
import com.bellatra.asc.aiot.dialog.HintDialog;
import com.bellatra.asc.aiot.httpsinterface.SmartHomeSDK;
import com.bellatra.asc.aiot.recycleradapter.BaseRecyclerAdapter;
import com.bellatra.asc.aiot.recycleradapter.RecyclerViewHolder;
import com.bellatra.asc.aiot.utils.ToastUtil;
import com.bellatra.asc.aiot.utils.log.TpvLog;
import com.bellatra.asc.aiot.view.TextInputLayoutFix;
import com.bellatra.asc.aiot.view.ToolbarTitleLayout;

import java.util.ArrayList;
import java.util.List;

import org.telvofen.tpvaiotsdk.sdk.api.data.MessageBean;
import org.telvofen.tpvaiotsdk.sdk.api.message.IAIoTMessage;

public class MessageCenterActivity extends BaseActivity {

    private final static String TAG = MessageCenterActivity.class.getSimpleName();
    @BindView(R.id.messageCenterLinearLayout)
    RecyclerView msgRecyleView;
    @BindView(R.id.toolbarTitle)
    ToolbarTitleLayout titleLayout;
    /**
     * Backing list for the RecyclerView adapter. The adapter reads it by position, while the fetch
     * and delete callbacks replace or empty it in place, so the list object itself is never
     * swapped.
     */
    private final List<MessageBean> msgList = new ArrayList<>();

    public static void enterMessageCenterActivity(Activity activity) {
        activity.startActivity(new Intent(activity, MessageCenterActivity.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_center);
        ButterKnife.bind(this);
        initToolbar();
        // The loading dialog stays up until getMessageList answers, and both its success and error
        // callbacks hide it.
        showLoadingDialog("");

        NotificationManager manager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
        // Dismiss the app's message notification
        manager.cancel(1);

        // The adapter must be set before initMessageContent, because onSuccess calls getAdapter()
        // on the RecyclerView.
        initRecycleView();
        initMessageContent();
    }

    private void initRecycleView() {
        BaseRecyclerAdapter baseRecyclerAdapter = new BaseRecyclerAdapter(this, msgList) {
            @Override
            public void bindData(RecyclerViewHolder holder, int position, Object item) {
                // The row data is taken from msgList by position rather than from the item
                // argument, so rows always reflect the shared list.
                MessageBean messageBean = msgList.get(position);
                TextInputLayoutFix view = (TextInputLayoutFix)holder.getView(R.id.content);
                view.setText(messageBean.getMsgContent());
                view.setHint(messageBean.getMsgTypeContent());
                // When the message carries no type text, the hint falls back to the generic
                // msg_tip string.
                if (TextUtils.isEmpty(view.getHint())) {
                    view.setHint(R.string.msg_tip);
                }
                try {
                    // getTime() is treated as seconds and multiplied by 1000 for millis2String,
                    // which yields a single string with a date part, a space, and HH:mm.
                    String dateTime = TimeUtils.millis2String(messageBean.getTime() * 1000L,
                            TimeUtils.getSafeDateFormat("yyyy\u5e74MM\u6708dd\u65e5 HH:mm"));
                    String today = TimeUtils.getNowString(TimeUtils.getSafeDateFormat("yyyy\u5e74"));
                    // If the formatted date begins with the current year prefix, that prefix is
                    // removed, so messages from this year show only month and day.
                    if (dateTime.contains(today)) {
                        dateTime = dateTime.replace(today, "");
                    }
                    // The space in the pattern splits the string into the date view (index 0) and
                    // the time view (index 1). For example, a result ending in " 14:05" puts 14:05
                    // in the time view.
                    holder.setText(R.id.date, dateTime.split(" ")[0]);
                    holder.setText(R.id.time, dateTime.split(" ")[1]);

                } catch (Exception e) {
                    // Any formatting or split failure is printed and skipped, which leaves that
                    // row's date and time views with whatever text they already had.
                    e.printStackTrace();
                }
            }

            @Override
            public int getItemLayoutId(int position) {
                return R.layout.layout_msg_item;
            }
        } ;
        msgRecyleView.setAdapter(baseRecyclerAdapter);
    }

    private void initMessageContent() {
        SmartHomeSDK.getMessageList(new IAIoTMessage.IDataCallback<List<MessageBean>>() {
            @Override
            public void onSuccess(List<MessageBean> data) {

                TpvLog.controlLog(TAG,"getMessageList", EventLogger.SmartHomeControl.Result.SUCCESS.ordinal());
                // The whole list is replaced by the server's result, not merged with it.
                msgList.clear();
                msgList.addAll(data);
                msgRecyleView.getAdapter().notifyDataSetChanged();
                hideLoadingDialog();
            }

            @Override
            public void onError(String errCode, String errMsg) {
                // On error, msgList and the visible rows are left as they were.
                hideLoadingDialog();
                TpvLog.controlLog(TAG,"getMessageList", EventLogger.SmartHomeControl.Result.FAILURE.ordinal());
            }
        });
    }

    private void initToolbar() {
        titleLayout.setTitle(getResources().getString(R.string.message_center));
        findViewById(R.id.clear).setOnClickListener((view) -> {
            // The clear button opens the confirmation only when there is something to delete;
            // otherwise it just shows a toast.
            if (!msgList.isEmpty()) {
                clearMessage();
            } else {
                ToastUtil.shortToast(this, getResources().getString(R.string.noMessagesDelete));
            }
        });

    }

    private void clearMessage() {
        HintDialog hintDialog = new HintDialog(MessageCenterActivity.this, getResources().getString(R.string.clear_message), 1, -1, true, true);
        hintDialog.setHintListener(new HintDialog.HintListener() {
            @Override
            public void sure() {
                // Every currently loaded message id is sent in one deleteMessages call.
                ArrayList<String> idList = new ArrayList<>();

                for (int i = 0; i < msgList.size(); i++) {
                    idList.add(msgList.get(i).getId());
                }
                SmartHomeSDK.deleteMessages(idList, new IAIoTMessage.IBooleanCallback() {
                    @Override
                    public void onSuccess() {
                        TpvLog.controlLog(TAG,"deleteMessages", EventLogger.SmartHomeControl.Result.SUCCESS.ordinal());
                        // The local list is emptied only after the server confirms the delete; a
                        // failure leaves every row in place.
                        msgList.clear();
                        msgRecyleView.getAdapter().notifyDataSetChanged();
                    }

                    @Override
                    public void onError(String errCode, String errMsg) {
                        TpvLog.controlLog(TAG,"deleteMessages", EventLogger.SmartHomeControl.Result.FAILURE.ordinal());

                    }
                });

            }

            @Override
            public void cancel() {

            }
        });
        hintDialog.show();
    }

}
