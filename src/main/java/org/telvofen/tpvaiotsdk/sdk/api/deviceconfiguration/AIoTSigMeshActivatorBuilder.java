/*
 * Holds the settings for SIG mesh activation: the mesh bean, the home id, the devices to activate,
 * a mesh listener and a timeout. The mesh and device beans are stored in SDK form. The Ex
 * accessors convert them from and to the wrapper types, while the SDK-typed accessors log a
 * warning on each call. Unlike the other builders, the timeout is an int stored exactly as given,
 * with no scaling from seconds to milliseconds.
 */
package org.telvofen.tpvaiotsdk.sdk.api.deviceconfiguration;

import android.util.Log;

import com.calverex.smart.android.blemesh.bean.SearchDeviceBean;
import com.calverex.smart.android.blemesh.builder.ThingSigMeshActivatorBuilder;
import com.calverex.smart.sdk.bean.SigMeshBean;

import java.util.ArrayList;
import java.util.List;

public class AIoTSigMeshActivatorBuilder extends ThingSigMeshActivatorBuilder {

    private static final String TAG = "AIoTSigMeshActvBuilder";

    private SigMeshBean sigMeshBean;

    /**
     * Package-private, unlike the other fields; it defaults to 0 until setHomeId is called.
     */
    long homeId;

    private List<SearchDeviceBean> mSearchDeviceBeans;

    private AIoTBlueMeshActivatorListener iThingBlueMeshActivator;

    /**
     * Kept exactly as passed, with a default of 100; setTimeOut does not scale it.
     */
    private int timeOut = 100;

    @Override
    public SigMeshBean getSigMeshBean() {
        Log.w(TAG, "Application to use getSigMeshBeanEx");
        return sigMeshBean;
    }

    @Override
    public AIoTSigMeshActivatorBuilder setSigMeshBean(SigMeshBean bean) {
        Log.w(TAG, "Application to use setSigMeshBeanEx");
        this.sigMeshBean = bean;
        return this;
    }

    public org.telvofen.tpvaiotsdk.sdk.api.data.SigMeshBean getSigMeshBeanEx() {
        return org.telvofen.tpvaiotsdk.sdk.api.data.SigMeshBean.buildFrom(sigMeshBean);
    }

    public AIoTSigMeshActivatorBuilder setSigMeshBeanEx(org.telvofen.tpvaiotsdk.sdk.api.data.SigMeshBean bean) {
        // A null argument throws NullPointerException; only the SDK bean returned from it is
        // stored.
        this.sigMeshBean = bean.getTuyaBean();
        return this;
    }

    @Override
    public long getHomeId() {
        return homeId;
    }

    @Override
    public AIoTSigMeshActivatorBuilder setHomeId(long homeId) {
        this.homeId = homeId;
        return this;
    }

    @Override
    public int getTimeOut() {
        return timeOut;
    }

    @Override
    public AIoTSigMeshActivatorBuilder setTimeOut(int timeOut) {
        this.timeOut = timeOut;
        return this;
    }


    @Override
    public AIoTBlueMeshActivatorListener getThingBlueMeshActivatorListener() {
        return iThingBlueMeshActivator;
    }

    public AIoTSigMeshActivatorBuilder setThingBlueMeshActivatorListener(AIoTBlueMeshActivatorListener iThingBlueMeshActivator) {
        this.iThingBlueMeshActivator = iThingBlueMeshActivator;
        return this;
    }


    public List<org.telvofen.tpvaiotsdk.sdk.api.data.SearchDeviceBean> getSearchDeviceBeansEx() {
        // Returns null only while no list is held, that is, when none was ever set or null was set
        // through setSearchDeviceBeans. The Ex setter always stores a list.
        if (mSearchDeviceBeans != null) {
            return org.telvofen.tpvaiotsdk.sdk.api.data.SearchDeviceBean.convertSearchBeanList(mSearchDeviceBeans);
        }

        return null;
    }

    @Override
    public List<SearchDeviceBean> getSearchDeviceBeans() {
        Log.w(TAG, "Application to use getSearchDeviceBeansEx");
        return mSearchDeviceBeans;
    }

    public AIoTSigMeshActivatorBuilder setSearchDeviceBeansEx(List<org.telvofen.tpvaiotsdk.sdk.api.data.SearchDeviceBean> searchDeviceBeans) {
        // A new list is built even for null input. So setSearchDeviceBeansEx(null) leaves an empty
        // list, and getSearchDeviceBeansEx then returns a converted empty list, not null.
        mSearchDeviceBeans = new ArrayList<SearchDeviceBean>();
        if (searchDeviceBeans != null) {
            for (org.telvofen.tpvaiotsdk.sdk.api.data.SearchDeviceBean b : searchDeviceBeans) {
                mSearchDeviceBeans.add(b.getTuyaBean());
            }
        }
        return this;
    }

    @Override
    public AIoTSigMeshActivatorBuilder setSearchDeviceBeans(List<SearchDeviceBean> mSearchDeviceBeans) {
        Log.w(TAG, "Use setSearchDeviceBeansEx");
        // Stores the caller's list object itself, so later changes to that list are seen by this
        // builder.
        this.mSearchDeviceBeans = mSearchDeviceBeans;
        return this;
    }

}
