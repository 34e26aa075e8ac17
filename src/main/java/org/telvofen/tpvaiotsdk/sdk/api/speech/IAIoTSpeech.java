/*
 * Declares asynchronous voice operations. Each operation answers through a success or an error
 * callback, with the error code and message as strings.
 */
package org.telvofen.tpvaiotsdk.sdk.api.speech;

import java.util.ArrayList;

import org.telvofen.tpvaiotsdk.sdk.api.data.SpeechGuideBean;
import org.telvofen.tpvaiotsdk.sdk.api.data.SpeechPhraseBean;
import org.telvofen.tpvaiotsdk.sdk.api.data.VoiceCommandBean;

/**
 * Voice control: runs a spoken command, gives phrase and guide tips, and turns audio into text.
 */
public interface IAIoTSpeech {

    interface IAIoTDataCallback<T> {
        void onSuccess(T result);

        void onError(String errorCode, String errorMessage);
    }

    /**
     * Has the same shape as IAIoTDataCallback; here it is used only to deliver the recognised
     * text.
     */
    interface IAIoTResultCallback<T> {
        void onSuccess(T result);

        void onError(String errorCode, String errorMessage);
    }

    void executeCommandWithSpeechText(String speechText, long homeId, IAIoTDataCallback<VoiceCommandBean> listener);

    void getVoicePhraseTipList(IAIoTDataCallback<ArrayList<SpeechPhraseBean>> callback);

    void getVoiceGuideTipList(IAIoTDataCallback<SpeechGuideBean> callback);

    /**
     * Takes raw audio bytes, provider and language strings and the home id, and delivers the
     * recognised text as a String.
     */
    void convertToTextWithAudioData(byte[] audioData, String speechProvider, String language, long homeId, IAIoTResultCallback<String> callback);
}
