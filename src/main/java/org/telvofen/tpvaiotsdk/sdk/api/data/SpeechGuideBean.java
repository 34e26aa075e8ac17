/*
 * Holds whether a device is present plus a list of voice strings, filled by buildFrom from the
 * library bean of the same name.
 */
package org.telvofen.tpvaiotsdk.sdk.api.data;

import java.util.ArrayList;
import java.util.List;

public class SpeechGuideBean {

    private boolean hasDevice;

    private List<String> voiceList = new ArrayList<>();

    public static SpeechGuideBean buildFrom(com.calverex.smart.home.sdk.bean.SpeechGuideBean bean) {
        SpeechGuideBean outerBean = new SpeechGuideBean();
        outerBean.setHasDevice(bean.isHasDevice());
        // addAll copies the elements into this bean's own list, so later changes to the source
        // list don't show here; a null source list throws NullPointerException.
        outerBean.getVoiceList().addAll(bean.getVoiceList());
        return outerBean;
    }

    public boolean isHasDevice() {
        return hasDevice;
    }

    public void setHasDevice(boolean hasDevice) {
        this.hasDevice = hasDevice;
    }

    public List<String> getVoiceList() {
        return voiceList;
    }

    public void setVoiceList(List<String> voiceList) {
        this.voiceList = voiceList;
    }
}
