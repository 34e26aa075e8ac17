/*
 * A popup menu with three rows: open the About screen, open the notification screen, or toggle
 * whether offline devices are shown. The layout is set in the constructor. Views and listeners are
 * bound in onAttachedToWindow, which also reads the stored offline-card flag from AppUtil to pick
 * the toggle's icon and label. Any row click runs its action and then dismisses the dialog. Touch
 * listeners on the first two rows swap icon and text colour while pressed, without consuming the
 * event, so clicks still fire.
 */
package com.ixdario.TPVfinetune.UI.widgets;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdario.TPVfinetune.Activitys.About;
import com.ixdario.TPVfinetune.Activitys.NotificationActivity;
import com.ixdario.TPVfinetune.R;
import com.ixdario.TPVfinetune.util.AppUtil;
import com.ixdario.TPVfinetune.util.TLog;

public class MenuDialog extends Dialog implements View.OnClickListener{
    private static final String TAG = MenuDialog.class.getSimpleName();
    private Activity mActivity;
    private LinearLayout aboutItem;
    private LinearLayout toggleOfflineCard;
    private LinearLayout notificationItemm;
    private TextView aboutText;
    private TextView notificationsText;
    private TextView toggleOfflineCardText;
    private ImageView aboutIcon;
    private ImageView notificationsIcon;
    private ImageView toggleOfflineCardIcon;
    private LinearLayout mOfflineListCard;




    public MenuDialog(Context context) {
        super(context);
        setContentView(R.layout.menu_list);
        // The context must be an Activity, since it is used to start activities and to find the
        // offline list card in the host's views.
        mActivity = (Activity)context;
    }


    public void onAttachedToWindow() {
        TLog.d(TAG, "onAttachedToWindow");
        super.onAttachedToWindow();
        // Binding runs on every attach rather than once, so each showing reads the current
        // offline-card flag.
        init();
    }
    private void init() {
        TLog.d(TAG, "init");
        initView();
        aboutItem.setOnClickListener(this);
        notificationItemm.setOnClickListener(this);
        toggleOfflineCard.setOnClickListener(this);
        setTouchAboutItemListener();
        setTouchNotificationItemListener();

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.about_item) {
            openAboutActivity();
        } else if (id == R.id.notification_itemm) {
            openNotificationActivity();
        } else if (id == R.id.toggle_offline_card) {
            toggleOfflineCard();
        }
        // Any click dismisses, including ids not matched above, so the toggle label is refreshed
        // only when the dialog is attached again.
        dismiss();
    }

    private void toggleOfflineCard() {
        TLog.e(TAG,"toggleOfflineCard");
        // Looked up in the host activity, not the dialog; if that screen has no such card, only
        // the stored flag changes.
        mOfflineListCard =  (LinearLayout)mActivity.findViewById(R.id.offline_list_card);
        // Flips the stored flag and mirrors it on the card: true becomes false and hides the card
        // with GONE, false becomes true and shows it.
        if(AppUtil.getShowOfflineCard()){
            AppUtil.setShowOfflineCard(false);
            if(mOfflineListCard != null){
                mOfflineListCard.setVisibility(View.GONE);
            }
        }else{
            AppUtil.setShowOfflineCard(true);
            if(mOfflineListCard != null){
                mOfflineListCard.setVisibility(View.VISIBLE);
            }
        }
    }






    private void openNotificationActivity() {
        TLog.d(TAG, "open Notification");
        // Started from the activity itself, so the application-context intent needs no new-task
        // flag.
        Intent intent = new Intent(mActivity.getApplicationContext(),
                NotificationActivity.class);
        mActivity.startActivity(intent);
    }

    private void openAboutActivity() {
        TLog.d(TAG, "open about");
        // Records an event through AppUtil before launching About.
        AppUtil.traceToGA("about", "click_about", null, "NA");
        Intent intent = new Intent(mActivity.getApplicationContext(), About.class);
        mActivity.startActivity(intent);
    }

    private void initView() {
        aboutItem = (LinearLayout)findViewById(R.id.about_item);
        aboutIcon = (ImageView)findViewById(R.id.about_icon);
        notificationItemm = (LinearLayout)findViewById(R.id.notification_itemm);
        notificationsIcon = (ImageView)findViewById(R.id.notifications_icon);
        aboutText = (TextView)findViewById(R.id.about_text);
        notificationsText = (TextView)findViewById(R.id.notifications_text);
        toggleOfflineCard = (LinearLayout)findViewById(R.id.toggle_offline_card);
        toggleOfflineCardIcon = (ImageView)findViewById(R.id.toggle_offline_card_icon);
        toggleOfflineCardText = (TextView)findViewById(R.id.toggle_offline_card_text);
        // When offline devices are shown, the row offers to hide them, and the reverse.
        if(AppUtil.getShowOfflineCard()){
            toggleOfflineCardIcon.setImageResource(R.mipmap.eye_off);
            toggleOfflineCardText.setText("Hide Offline Devices");
        }else{
            toggleOfflineCardIcon.setImageResource(R.mipmap.eye_open);
            toggleOfflineCardText.setText("Show Offline Devices");
        }
    }


    private void setTouchAboutItemListener() {
        // ACTION_UP and ACTION_CANCEL both restore the normal look, so a drag off the row does not
        // leave it highlighted. Returning false passes the event on to the click listener.
        aboutItem.setOnTouchListener((view, motionEvent) -> {
            int action = motionEvent.getAction();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    aboutIcon.setImageResource(R.mipmap.about_h);
                    aboutText.setTextColor(mActivity.getResources().getColor(R.color.menu_item_color_hightlight));
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    aboutIcon.setImageResource(R.mipmap.about_n);
                    aboutText.setTextColor(mActivity.getResources().getColor(R.color.menu_item_color));
                    break;

            }
            return false;
        });
    }

    private void setTouchNotificationItemListener() {
        // Same press feedback as the About row, using the notification icon pair.
        notificationItemm.setOnTouchListener((view, motionEvent) -> {
            int action = motionEvent.getAction();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    notificationsIcon.setImageResource(R.mipmap.notifications_h);
                    notificationsText.setTextColor(mActivity.getResources().getColor(R.color.menu_item_color_hightlight));
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    notificationsIcon.setImageResource(R.mipmap.notifications_n);
                    notificationsText.setTextColor(mActivity.getResources().getColor(R.color.menu_item_color));
                    break;
            }
            return false;
        });
    }



}
