package org.telvofen.tpvaiotsdk.sdk.api.data;

/**
 * A phrase that voice control understands.
 */
public class SpeechPhraseBean implements java.io.Serializable {

    private String phrase;

    public String getPhrase() {
        return phrase;
    }

    public void setPhrase(String phrase) {
        this.phrase = phrase;
    }

    public static SpeechPhraseBean buildFrom(com.calverex.smart.home.sdk.bean.SpeechPhraseBean from) {
        if (from == null) {
            return null;
        }
        SpeechPhraseBean bean = new SpeechPhraseBean();
        bean.phrase = from.getPhrase();
        return bean;
    }
}
