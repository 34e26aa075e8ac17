/*
 * Plain copy of a voice command's text and keep-session flag, taken from the library bean by
 * buildFrom.
 */
package org.telvofen.tpvaiotsdk.sdk.api.data;

public class VoiceCommandBean {

    private String dmText;

    private boolean keepSession;

    /**
     * Copies both values at once; a null source throws NullPointerException before anything is
     * returned.
     */
    public static VoiceCommandBean buildFrom(com.calverex.smart.home.sdk.bean.VoiceCommandBean bean) {
        VoiceCommandBean outerBean = new VoiceCommandBean();
        outerBean.setDmText(bean.getDmText());
        outerBean.setKeepSession(bean.isKeepSession());
        return outerBean;
    }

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
