// Stand-in for the cloud SDK's BleConnectBuilder (not served): a Bluetooth connection request.
package com.calverex.smart.android.ble.builder;

public class BleConnectBuilder {
    public enum Level {
        NORMAL, FORCE
    }

    private String devId;
    private boolean directConnect;
    private Level level = Level.NORMAL;

    public BleConnectBuilder setDevId(String devId) {
        this.devId = devId;
        return this;
    }

    public BleConnectBuilder setDirectConnect(boolean directConnect) {
        this.directConnect = directConnect;
        return this;
    }

    public BleConnectBuilder setLevel(Level level) {
        this.level = level;
        return this;
    }
}
