/*
 * Holds a voice phrase tip as a list of strings in dics plus a picture URL, built from the cloud
 * SDK's speech phrase bean.
 */
package org.telvofen.tpvaiotsdk.sdk.api.data;

import java.util.List;

/**
 * A phrase that voice control understands, with its picture.
 */
public class SpeechPhraseBean implements java.io.Serializable {

    private List<String> dics;
    private String url;

    public List<String> getDics() {
        return dics;
    }

    public void setDics(List<String> dics) {
        this.dics = dics;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Returns null for a null source. Otherwise the list reference and the URL are stored in a new
     * bean.
     */
    public static SpeechPhraseBean buildFrom(com.calverex.smart.home.sdk.bean.SpeechPhraseBean from) {
        if (from == null) {
            return null;
        }
        SpeechPhraseBean bean = new SpeechPhraseBean();
        bean.dics = from.getDics();
        bean.url = from.getUrl();
        return bean;
    }
}
