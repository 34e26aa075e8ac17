// Stand-in for the cloud SDK's VoiceCommandBean (not served): a plain bean.
package com.calverex.smart.home.sdk.bean;

public class VoiceCommandBean implements java.io.Serializable {
    private String dmText;
    private boolean keepSession;

    public String getDmText() {
        return dmText;
    }

    public void setDmText(String dmText) {
        this.dmText = dmText;
    }

    public boolean isKeepSession() {
        return keepSession;
    }

    public void setKeepSession(boolean keepSession) {
        this.keepSession = keepSession;
    }
}
