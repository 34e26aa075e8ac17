// Stand-in for the cloud SDK's third-level device category (not served): a kind of device with the
// way it pairs.
package com.calverex.smart.activator.core.kit.bean;

public class CategoryLevelThirdBean extends CategoryLevelTwoBean {
    private String pairMode;

    public String getPairMode() {
        return pairMode;
    }

    public void setPairMode(String pairMode) {
        this.pairMode = pairMode;
    }
}
