// Stand-in for the cloud SDK's IThingBlueMeshSearchListener (not served).
package com.calverex.smart.android.blemesh.api;

public interface IThingBlueMeshSearchListener {
    void onSearched(com.calverex.smart.android.blemesh.bean.SearchDeviceBean deviceBean);
    void onSearchFinish();
}
