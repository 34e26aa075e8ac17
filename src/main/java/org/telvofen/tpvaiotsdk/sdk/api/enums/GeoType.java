/*
 * Two geofence events, each holding the lowercase string ("enter" or "exit") that getType returns.
 */
package org.telvofen.tpvaiotsdk.sdk.api.enums;

public enum GeoType {
    /**
     * 进入
     */
    ENTER("enter"),
    /**
     * 离开
     */
    EXIT("exit");
    private String type;

    GeoType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
