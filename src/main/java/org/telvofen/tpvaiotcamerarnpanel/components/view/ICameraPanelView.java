/*
 * Declares the callbacks through which a camera panel view is told about connection state,
 * recording, playback, SD card status, snapshots and device settings such as mute, HD, talkback
 * and private mode.
 */
package org.telvofen.tpvaiotcamerarnpanel.components.view;

import java.util.List;

public  interface ICameraPanelView {
    void onError(String message);
    void showConnecting();
    void hideConnecting();
    void updateDeviceName();
    void notifyTimeSlices(String events);
    void recordingStarted();
    void recordingStop(String extractFrame);
    void setSignalStrength(int level);
    void notifySdCardStatus(Integer status);
    void onPlaybackStarted(int position);
    void onPlaybackStopped(int position);
    void onPausePlayback(int time);
    void updateMuteStatus(boolean mute);
    void notifyFirstUse(boolean ishidden);
    void snapshotCapture(String snapshotPath);
    void updateTimezoneId(String timezoneId);
    void updateRecordingTime(String recordingTimer);
    /**
     * Takes a year, a month and that month's days, the same three values the calendar's
     * enabledDays command expects.
     */
    void updateRecordingAvailableDays(int year, int month, List<Integer> availabeDays);

    void onPlaybackReady(String url, int offset);
    void onPlaybackNotAvailable();

    void onPlaybackDayChanged(int calendarDay);

    void updateMotionTrackingStatus(boolean valueBeautify);

    void updateHDIcon(boolean hdIcon);

    void updateTalkbackStatus(boolean talkBack);

    void updatePrivateMode(boolean currentMode);

    void showConnectionError();
    void onNotSupportedDevice();
}
