// Stand-in for the cloud SDK's SpeechGuideBean (not served): a plain bean.
package com.calverex.smart.home.sdk.bean;

import java.util.*;

public class SpeechGuideBean implements java.io.Serializable {
    private boolean hasDevice;
    private List<String> voiceList = new ArrayList<>();

    public boolean isHasDevice() {
        return hasDevice;
    }

    public void setHasDevice(boolean hasDevice) {
        this.hasDevice = hasDevice;
    }

    public List<String> getVoiceList() {
        return voiceList;
    }
}
