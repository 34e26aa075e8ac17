// Stand-in for the cloud SDK's QrScanBean (not served): a plain bean.
package com.calverex.smart.sdk.bean;

public class QrScanBean implements java.io.Serializable {
    private Object actionData;
    private String actionName;

    public Object getActionData() {
        return actionData;
    }

    public void setActionData(Object actionData) {
        this.actionData = actionData;
    }

    public String getActionName() {
        return actionName;
    }

    public void setActionName(String actionName) {
        this.actionName = actionName;
    }
}
