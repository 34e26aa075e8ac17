// Stand-in for the cloud SDK (not served): UpgradeInfoBean.
package com.calverex.smart.android.device.bean;

public class UpgradeInfoBean {
}
