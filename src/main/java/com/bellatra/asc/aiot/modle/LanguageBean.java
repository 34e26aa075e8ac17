package com.bellatra.asc.aiot.modle;

import java.io.Serializable;

/**
 * One entry of the word_code.json asset: a language type.
 */
public class LanguageBean implements Serializable {
    private String type;

    public String getType() {
        return type;
    }
}
