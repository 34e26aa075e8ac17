/*
 * Adapts the speech features of ThingHomeSdk to this SDK's callback and bean types. Each method
 * passes its arguments unchanged to ThingHomeSdk.getSpeechInstance(), converts the returned
 * library bean into the matching SDK bean through its buildFrom method, and hands error codes and
 * messages through as they arrive. A null callback does not stop the request; its result or error
 * is simply discarded.
 */
package org.telvofen.tpvaiotsdk.sdk.api.speech;

import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.sdk.api.IThingDataCallback;

import java.util.ArrayList;

import org.telvofen.tpvaiotsdk.sdk.api.data.SpeechGuideBean;
import org.telvofen.tpvaiotsdk.sdk.api.data.SpeechPhraseBean;
import org.telvofen.tpvaiotsdk.sdk.api.data.VoiceCommandBean;

public class AIoTSpeech implements IAIoTSpeech {
    /**
     * Sends recognised text to be run as a command for the given home. The conversion through
     * VoiceCommandBean.buildFrom happens only when a listener is present.
     */
    @Override
    public void executeCommandWithSpeechText(String speechText, long homeId, IAIoTDataCallback<VoiceCommandBean> listener) {
        ThingHomeSdk.getSpeechInstance().executeCommandWithSpeechText(speechText, homeId, new IThingDataCallback<com.calverex.smart.home.sdk.bean.VoiceCommandBean>() {
            @Override
            public void onSuccess(com.calverex.smart.home.sdk.bean.VoiceCommandBean result) {
                if (listener != null){
                    listener.onSuccess(VoiceCommandBean.buildFrom(result));
                }
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                if (listener != null){
                    listener.onError(errorCode, errorMessage);
                }
            }
        });
    }

    @Override
    public void getVoicePhraseTipList(IAIoTDataCallback<ArrayList<SpeechPhraseBean>> callback) {
        ThingHomeSdk.getSpeechInstance().getVoicePhraseTipList(new IThingDataCallback<ArrayList<com.calverex.smart.home.sdk.bean.SpeechPhraseBean>>() {
            @Override
            public void onSuccess(ArrayList<com.calverex.smart.home.sdk.bean.SpeechPhraseBean> result) {
                if (callback != null){
                    // Builds a new SDK list in the same order as the library list, with one
                    // buildFrom call per element, so an empty library list gives an empty list.
                    ArrayList<SpeechPhraseBean> list = new ArrayList<>();
                    for(com.calverex.smart.home.sdk.bean.SpeechPhraseBean bean : result){
                        list.add(SpeechPhraseBean.buildFrom(bean));
                    }
                    callback.onSuccess(list);
                }
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                if (callback != null){
                    callback.onError(errorCode, errorMessage);
                }
            }
        });
    }

    /**
     * Returns a single guide bean rather than a list, converted once with
     * SpeechGuideBean.buildFrom.
     */
    @Override
    public void getVoiceGuideTipList(IAIoTDataCallback<SpeechGuideBean> callback) {
        ThingHomeSdk.getSpeechInstance().getVoiceGuideTipList(new IThingDataCallback<com.calverex.smart.home.sdk.bean.SpeechGuideBean>() {
            @Override
            public void onSuccess(com.calverex.smart.home.sdk.bean.SpeechGuideBean result) {
                if (callback != null){
                    callback.onSuccess(SpeechGuideBean.buildFrom(result));
                }
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                if (callback != null){
                    callback.onError(errorCode, errorMessage);
                }
            }
        });
    }

    @Override
    public void convertToTextWithAudioData(byte[] audioData, String speechProvider, String language, long homeId, IAIoTResultCallback<String> callback) {
        // Passes the raw audio bytes, provider name and language through unchanged, and the
        // transcript string comes back as-is with no bean conversion.
        ThingHomeSdk.getSpeechInstance().convertToTextWithAudioData(audioData, speechProvider, language, homeId, new IThingResultCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (callback != null){
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                if (callback != null){
                    callback.onError(errorCode, errorMessage);
                }
            }
        });
    }
}
