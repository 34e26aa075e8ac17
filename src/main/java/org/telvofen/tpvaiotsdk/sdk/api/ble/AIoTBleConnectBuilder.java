/*
 * Holds connection options for one device (id, direct-connect flag, level), set through chained
 * setters, and converts them on demand into the SDK's BleConnectBuilder that AIoTBleManager sends
 * in batches.
 */
package org.telvofen.tpvaiotsdk.sdk.api.ble;

import com.calverex.smart.android.ble.builder.BleConnectBuilder;

public class AIoTBleConnectBuilder {
    public enum Level {
        NORMAL,
        FORCE
    }

    private boolean directConnect = false;
    private Level level = Level.NORMAL;
    private String devId;

    public AIoTBleConnectBuilder() {}

    public boolean isDirectConnect() {
        return directConnect;
    }

    public String getDevId() {
        return devId;
    }

    public Level getLevel() {
        return level;
    }

    public AIoTBleConnectBuilder setDirectConnect(boolean directConnect) {
        this.directConnect = directConnect;
        return this;
    }

    public AIoTBleConnectBuilder setDevId(String devId) {
        this.devId = devId;
        return this;
    }

    public AIoTBleConnectBuilder setLevel(Level level) {
        this.level = level;
        return this;
    }

    public BleConnectBuilder getTuyaBuilder() {
        BleConnectBuilder builder = new BleConnectBuilder();
        builder.setDevId(getDevId());
        // Levels are matched by position: NORMAL (ordinal 0) becomes the first SDK constant and
        // FORCE (ordinal 1) the second, so both enums must keep the same order and count.
        builder.setLevel(BleConnectBuilder.Level.values()[getLevel().ordinal()]);
        builder.setDirectConnect(isDirectConnect());
        return builder;
    }
}
