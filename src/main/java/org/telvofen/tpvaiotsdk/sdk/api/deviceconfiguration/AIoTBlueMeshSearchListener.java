/*
 * Lets subclasses receive searched mesh devices as this SDK's SearchDeviceBean: the library-facing
 * onSearched overload converts its argument with SearchDeviceBean.buildFrom and passes it to the
 * abstract overload, while onSearchFinish is left to subclasses.
 */
package org.telvofen.tpvaiotsdk.sdk.api.deviceconfiguration;

import com.calverex.smart.android.blemesh.api.IThingBlueMeshSearchListener;
import com.calverex.smart.android.blemesh.bean.SearchDeviceBean;

public abstract class AIoTBlueMeshSearchListener implements IThingBlueMeshSearchListener {

    @Override
    public abstract void onSearchFinish();

    public abstract void onSearched(org.telvofen.tpvaiotsdk.sdk.api.data.SearchDeviceBean searchDeviceBean);

    @Override
    public void onSearched(SearchDeviceBean searchDeviceBean) {
        AIoTBlueMeshSearchListener.this.onSearched(org.telvofen.tpvaiotsdk.sdk.api.data.SearchDeviceBean.buildFrom(searchDeviceBean));
    }
}
