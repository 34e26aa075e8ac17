// Stand-in for the cloud SDK's MultiModeActivatorBean (not served): what a BLE+Wi-Fi pairing needs.
package com.calverex.smart.sdk.bean;

public class MultiModeActivatorBean {
    public String token;
    public String devId;
    public String ssid;
    public String pwd;
    public String uuid;
    public String address;
    public String mac;
    public int deviceType;
    public long timeout;
    public long homeId;
}
