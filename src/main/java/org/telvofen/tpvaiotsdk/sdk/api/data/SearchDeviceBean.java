/*
 * Wraps each mesh search result around the cloud SDK's own bean instead of copying fields, so
 * getTuyaBean returns the very object that was wrapped.
 */
package org.telvofen.tpvaiotsdk.sdk.api.data;

import java.util.ArrayList;
import java.util.List;

/**
 * A Bluetooth mesh device found by a mesh search, wrapping the cloud SDK's bean.
 */
public class SearchDeviceBean implements java.io.Serializable {
    private com.calverex.smart.android.blemesh.bean.SearchDeviceBean mBean;

    public com.calverex.smart.android.blemesh.bean.SearchDeviceBean getTuyaBean() {
        return mBean;
    }

    /**
     * Unlike the other beans' buildFrom, a null source still yields a wrapper, whose getTuyaBean
     * then returns null.
     */
    public static SearchDeviceBean buildFrom(com.calverex.smart.android.blemesh.bean.SearchDeviceBean bean) {
        SearchDeviceBean searchDeviceBean = new SearchDeviceBean();
        searchDeviceBean.mBean = bean;
        return searchDeviceBean;
    }

    /**
     * Keeps the input order and size. A null list throws NullPointerException at the loop.
     */
    public static List<SearchDeviceBean> convertSearchBeanList(List<com.calverex.smart.android.blemesh.bean.SearchDeviceBean> beans) {
        List<SearchDeviceBean> list = new ArrayList<>();
        for (com.calverex.smart.android.blemesh.bean.SearchDeviceBean bean : beans) {
            list.add(buildFrom(bean));
        }
        return list;
    }
}
