/*
 * Callbacks through which a presenter pushes camera panel state to the UI: device support, errors,
 * connection progress, toggle states for mute, talkback, private mode and HD, recording progress,
 * signal strength and snapshot results.
 */
package org.telvofen.tpvcamerapanel.androidnative.presenter;

/**
 * MVP view interface for device. For communication with presenter
 */

public interface ICameraPanelView {

    void onNotSupportedDevice();

    void onError(String msg);

    void showConnectionError();

    void showConnecting();
    void hideConnecting();

    void updateMuteStatus(boolean status);

    void updateTalkbackStatus(boolean status);

    void updatePrivateMode(boolean status);

    void updateHDIcon(boolean status);

    void recordingStarted();

    void recordingStop(String path);

    void updateRecordingTime(String txt);

    void setSignalStrength(int signalResId);

    void snapshotCapture(String filePath);
}
