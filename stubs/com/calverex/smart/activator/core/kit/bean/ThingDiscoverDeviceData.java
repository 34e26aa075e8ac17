// Stand-in for the cloud SDK's discovered-device data (not served): a scanned device with its product
// name and icon and what it supports.
package com.calverex.smart.activator.core.kit.bean;

import com.calverex.smart.android.ble.api.ScanDeviceBean;

public class ThingDiscoverDeviceData {
    private final ScanDeviceBean scanDeviceBean;
    private final String name;
    private final String icon;
    private final boolean hasAuth;
    private final boolean supportPlugPlay;
    private final boolean support5G;

    public ThingDiscoverDeviceData(ScanDeviceBean scanDeviceBean, String name, String icon, boolean hasAuth,
                                   boolean supportPlugPlay, boolean support5G) {
        this.scanDeviceBean = scanDeviceBean;
        this.name = name;
        this.icon = icon;
        this.hasAuth = hasAuth;
        this.supportPlugPlay = supportPlugPlay;
        this.support5G = support5G;
    }

    public ScanDeviceBean getScanDeviceBean() {
        return scanDeviceBean;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public boolean isHasAuth() {
        return hasAuth;
    }

    public boolean isSupportPlugPlay() {
        return supportPlugPlay;
    }

    public boolean isSupport5G() {
        return support5G;
    }
}
