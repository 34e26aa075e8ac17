/*
 * The only wrapper here that tolerates a missing bean. With mBean null, the getter returns null
 * and the setter does nothing. Because the constructor is public and implicit, new
 * QRDeviceInfoBean() gives exactly that empty state.
 */
package org.telvofen.tpvaiotsdk.sdk.api.data;

public class QRDeviceInfoBean {
    private com.calverex.smart.android.user.bean.QRDeviceInfoBean mBean;

    public static QRDeviceInfoBean buildFrom(com.calverex.smart.android.user.bean.QRDeviceInfoBean infoBean) {
        QRDeviceInfoBean bean = new QRDeviceInfoBean();
        bean.mBean = infoBean;
        return bean;
    }

    public String getApplicationName() {
        return mBean != null ? mBean.getApplicationName() : null;
    }

    public void setApplicationName(String applicationName) {
        if (mBean != null) {
            mBean.setApplicationName(applicationName);
        }
    }
}
