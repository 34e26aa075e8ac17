package com.solrovia.playfi.sdk.controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * BroadcastReceiver implementation used to detect when a button on the notification is pressed.
 *
 * This broadcast receiver allows the PlayFi library to detect when a button on the notification
 * shown when the user is streaming PlayFi to a {@link PlayFiDevice} is pressed.
 *
 */
class ActivityNotificationReceiver extends BroadcastReceiver {
    final PlayFiActivity activity;

    ActivityNotificationReceiver(PlayFiActivity owner) {
        this.activity = owner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        PlayFiLogger.logWarning("temp5", activity.getLocalClassName() + " - PlayFiActivity - mNotificationButtonBroadcastReceiver received action - " + action);

        boolean didUserStopStreaming = (activity.getPackageName() + "solrovia.intent.action.PLAYFI_NOTIFICATION_CLOSE_BUTTON").equals(action);
    }
}
