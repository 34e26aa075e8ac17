/*
 * Serializable holder that pairs an arbitrary key object with its string value, exposed both as
 * public fields and through getters and setters.
 */
package com.bellatra.asc.aiot.modle;

import java.io.Serializable;

public class MoreItemBean implements Serializable {
    public Object objectKey;
    public String value;

    public Object getObjectKey() {
        return objectKey;
    }

    public void setObjectKey(Object objectKey) {
        this.objectKey = objectKey;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
