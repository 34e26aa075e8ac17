// Stand-in for the cloud SDK (not served): MultiModeActivatorBean.
package com.calverex.smart.sdk.bean;

public class MultiModeActivatorBean {
}
