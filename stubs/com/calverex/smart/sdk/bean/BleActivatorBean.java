// Stand-in for the cloud SDK's BleActivatorBean (not served): what a Bluetooth pairing needs.
package com.calverex.smart.sdk.bean;

public class BleActivatorBean {
}
