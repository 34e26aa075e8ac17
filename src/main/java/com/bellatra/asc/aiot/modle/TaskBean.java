/*
 * Serializable key/value pair whose fields Gson maps to JSON names that differ from the Java field
 * names.
 */
package com.bellatra.asc.aiot.modle;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TaskBean implements Serializable {
    /**
     * Gson reads and writes the JSON name "object" as objectKey and "addtime" as value.
     */
    @SerializedName("object")
    public Object objectKey;
    @SerializedName("addtime")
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
