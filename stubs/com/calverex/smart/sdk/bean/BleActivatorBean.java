// Stand-in for the cloud SDK (not served): BleActivatorBean.
package com.calverex.smart.sdk.bean;

public class BleActivatorBean {
}
