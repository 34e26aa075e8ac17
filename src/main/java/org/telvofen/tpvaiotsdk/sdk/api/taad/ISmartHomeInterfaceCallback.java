/*
 * Callback contract for receiving a TAADConfig and two kinds of keyed feedback strings.
 */
package org.telvofen.tpvaiotsdk.sdk.api.taad;

public interface ISmartHomeInterfaceCallback {
    void notifyConfig(TAADConfig config);
    void notifyCommandFeedback(String key, String sha);
    void notifyVoiceCommandFeedback(String key, String cmd);
}
