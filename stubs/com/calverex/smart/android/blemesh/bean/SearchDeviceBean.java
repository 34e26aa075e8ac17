// Stand-in for the cloud SDK (not served): SearchDeviceBean.
package com.calverex.smart.android.blemesh.bean;

public class SearchDeviceBean {
}
