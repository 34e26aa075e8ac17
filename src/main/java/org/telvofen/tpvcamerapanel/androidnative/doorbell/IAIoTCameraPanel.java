package org.telvofen.tpvcamerapanel.androidnative.doorbell;

/**
 * Doorbell call control for the camera panel; implemented by TpvCameraPanelSdk.
 */
public interface IAIoTCameraPanel {

    /**
     * Call before the others; until then the implementation ignores them or returns -1.
     */
    public void createIPCDoorBellManagerInstance();

    //Get the calling model of Call state details
    TpvDoorBellCallModel getCallModelByMessageId(String messageId);

    //Register the callback
    void addObserver(TpvSmartDoorBellObserver observer);

    //Remove the callback
    void removeObserver(TpvSmartDoorBellObserver observer);

    //Ring time out setting.
    void setDoorbellRingTimeOut(int second);

    //Pick up the phone (call connected)
    int answerDoorBellCall(String aid);

    //Refuse the incoming call
    void refuseDoorBellCall(String aid);

    //hang up (call disconnected)
    int hangupDoorBellCall(String aid);

}
