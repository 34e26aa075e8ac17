// Stand-in for the cloud SDK's BLE request package (not served): the bytes of one data point's value.
package com.calverex.sdk.ble.core.bean;

public class RequestPackage {
    private final byte[] data;

    public RequestPackage(byte[] data) {
        this.data = data;
    }

    public int getLen() {
        return data.length;
    }

    public byte[] getData() {
        return data;
    }
}
