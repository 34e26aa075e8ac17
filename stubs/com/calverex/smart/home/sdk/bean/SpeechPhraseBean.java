// Stand-in for the cloud SDK's SpeechPhraseBean (not served): a plain bean.
package com.calverex.smart.home.sdk.bean;

import java.util.*;

public class SpeechPhraseBean implements java.io.Serializable {
    private List<String> dics = new ArrayList<>();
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
}
