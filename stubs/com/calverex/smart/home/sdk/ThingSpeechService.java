// Stand-in for the cloud SDK (not served): voice commands on the in-memory cloud. A command that names
// a device of the home and says on or off switches the device's first switch data point; tips are
// phrased from the home's devices. Audio is not recognised (no speech service is rebuilt).
package com.calverex.smart.home.sdk;

import com.calverex.smart.android.device.bean.SchemaBean;
import com.calverex.smart.home.sdk.bean.HomeBean;
import com.calverex.smart.home.sdk.bean.SpeechGuideBean;
import com.calverex.smart.home.sdk.bean.SpeechPhraseBean;
import com.calverex.smart.home.sdk.bean.VoiceCommandBean;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.sdk.api.IThingDataCallback;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;

public class ThingSpeechService {
    private final Cloud cloud = Cloud.get();

    private List<DeviceBean> devices() {
        List<DeviceBean> list = new ArrayList<>();
        for (HomeBean home : cloud.myHomes()) {
            list.addAll(home.getDeviceList());
        }
        return list;
    }

    private static String switchDp(DeviceBean d) {
        for (SchemaBean s : d.getProductBean().getSchemaInfo().getSchemaMap().values()) {
            if ("bool".equals(s.getSchemaType())) {
                return s.getId();
            }
        }
        return null;
    }

    public void executeCommandWithSpeechText(String text, long homeId, IThingDataCallback<VoiceCommandBean> callback) {
        HomeBean home = cloud.homes.get(homeId);
        if (home == null || text == null) {
            callback.onError(ThingHomeService.ERR_NO_HOME, "no such home");
            return;
        }
        String lower = text.toLowerCase();
        Boolean on = lower.contains("关") || lower.contains("off") ? Boolean.FALSE
                : lower.contains("开") || lower.contains("on") ? Boolean.TRUE : null;
        for (DeviceBean d : home.getDeviceList()) {
            String dp = switchDp(d);
            if (on != null && dp != null && d.getName() != null && lower.contains(d.getName().toLowerCase())) {
                boolean done = cloud.publish(d.getDevId(), "{\"" + dp + "\":" + on + "}");
                VoiceCommandBean bean = new VoiceCommandBean();
                bean.setDmText(d.getName() + (done ? (on ? " on" : " off") : " did not answer"));
                bean.setKeepSession(false);
                callback.onSuccess(bean);
                return;
            }
        }
        callback.onError("SPEECH_NOT_UNDERSTOOD", "no device or action in the command");
    }

    public void getVoicePhraseTipList(IThingDataCallback<ArrayList<SpeechPhraseBean>> callback) {
        ArrayList<SpeechPhraseBean> list = new ArrayList<>();
        for (DeviceBean d : devices()) {
            if (switchDp(d) != null) {
                SpeechPhraseBean bean = new SpeechPhraseBean();
                bean.getDics().add("turn on " + d.getName());
                bean.getDics().add("turn off " + d.getName());
                list.add(bean);
            }
        }
        callback.onSuccess(list);
    }

    public void getVoiceGuideTipList(IThingDataCallback<SpeechGuideBean> callback) {
        SpeechGuideBean bean = new SpeechGuideBean();
        for (DeviceBean d : devices()) {
            bean.getVoiceList().add("turn off " + d.getName());
        }
        bean.setHasDevice(!bean.getVoiceList().isEmpty());
        callback.onSuccess(bean);
    }

    public void convertToTextWithAudioData(byte[] audio, String format, String language, long homeId,
                                           IThingResultCallback<String> callback) {
        callback.onError("NETWORK_ERROR", "the speech service is not reachable");
    }
}
