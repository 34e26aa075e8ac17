package org.telvofen.tpvaiotsdk.sdk.api.data.smartscene;

import org.telvofen.tpvaiotsdk.sdk.api.data.PlaceFacadeBean;

/**
 * A city that weather conditions can watch, as the smart scenes give it: the same fields as a
 * PlaceFacadeBean.
 */
public class LocationCity extends PlaceFacadeBean {

    public void buildFrom(com.calverex.smart.scene.model.condition.LocationCity from) {
        if (from == null) {
            return;
        }
        setCityId(from.getCityId());
        setCity(from.getCity());
        setProvince(from.getProvince());
        setLat(from.getLat());
        setLon(from.getLon());
    }
}
