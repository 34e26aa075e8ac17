// Stand-in for the cloud SDK's SpeechPhraseBean (not served): a plain bean. // GENERATED-BEAN
package com.calverex.smart.home.sdk.bean;

public class SpeechPhraseBean implements java.io.Serializable {
    private String phrase;

    public String getPhrase() {
        return phrase;
    }

    public void setPhrase(String phrase) {
        this.phrase = phrase;
    }
}
