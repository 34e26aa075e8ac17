/*
 * Wraps an SDK QR scan result, with each accessor delegating to the wrapped bean. Instances come
 * only from buildFrom.
 */
package org.telvofen.tpvaiotsdk.sdk.api.data;

public class QrScanBean {
    private com.calverex.smart.sdk.bean.QrScanBean mBean;

    /**
     * The getters and setters below use mBean, not this field or actionName.
     */
    private Object actionData;

    private String actionName;

    private QrScanBean() {
    }

    public com.calverex.smart.sdk.bean.QrScanBean getTuyaBean() {
        return mBean;
    }

    public Object getActionData() {
        return mBean.getActionData();
    }

    public void setActionData(Object actionData) {
        mBean.setActionData(actionData);
    }

    public String getActionName() {
        return mBean.getActionName();
    }

    public void setActionName(String actionName) {
        mBean.setActionName(actionName);
    }

    /**
     * Stores the bean by reference with no null check, so a null argument makes every accessor
     * throw.
     */
    public static QrScanBean buildFrom(com.calverex.smart.sdk.bean.QrScanBean qrScanBean) {
        QrScanBean result = new QrScanBean();
        result.mBean = qrScanBean;
        return result;
    }
}
