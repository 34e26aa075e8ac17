/*
 * Posts a device notification that opens MessageCenterActivity when tapped. show builds the
 * channel and the notification, registers the channel with NotificationManager, then posts under
 * id 1. Each call therefore replaces the previous notification, and
 * CacheListUtils.deleteAllCacheData can cancel it by that id.
 */
package com.bellatra.asc.aiot.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;

import com.bellatra.asc.aiot.R;
import com.bellatra.asc.aiot.activity.MessageCenterActivity;
import com.bellatra.asc.aiot.utils.log.TLog;

public class NotificationHelper {
    private static final String TAG = NotificationHelper.class.getSimpleName();
    private static final String CHANNEL_ID = "channel_id";
    public static final String CHANEL_NAME = "设备相关通知";

    public static void show(Context context, String tittle, String content) {
        Intent resultIntent = new Intent(context, MessageCenterActivity.class);
        // Request code 0 with no extras means every call yields an equivalent PendingIntent;
        // FLAG_IMMUTABLE keeps the intent fixed once created.
        PendingIntent resultPendingIntent = PendingIntent.getActivity(context, 0, resultIntent, PendingIntent.FLAG_IMMUTABLE);

        Notification notification;
        TLog.d(TAG," Build.VERSION.SDK_INT 1 = " + Build.VERSION.SDK_INT);

        // NotificationChannel and the channel-id Builder constructor both require API 26 or later.
        NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, CHANEL_NAME, NotificationManager.IMPORTANCE_DEFAULT);
        notificationChannel.enableLights(true);
        notificationChannel.setLightColor(Color.GREEN);
        notificationChannel.setShowBadge(false);

        TLog.d(TAG," Build.VERSION.SDK_INT 2 = " + Build.VERSION.SDK_INT);

        Notification.Builder builder = new Notification.Builder(context, CHANNEL_ID);
        builder.setContentTitle(tittle)
                .setContentText(content)
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(R.mipmap.smarthome)
                .setContentIntent(resultPendingIntent)
                .setDefaults(Notification.DEFAULT_VIBRATE)
                .setOngoing(true)
                .setAutoCancel(true)
                .setWhen(System.currentTimeMillis())
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.app_icon))
                .setTicker("巴士门");
        notification = builder.build();

        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        TLog.d(TAG," Build.VERSION.SDK_INT 4 = " + Build.VERSION.SDK_INT);
        // The channel is registered before notify because, from API 26, a notification whose
        // channel does not exist is not shown.
        mNotificationManager.createNotificationChannel(notificationChannel);
        // With the fixed id 1, a new call replaces the current notification instead of adding
        // another.
        mNotificationManager.notify(1, notification);
    }
}
