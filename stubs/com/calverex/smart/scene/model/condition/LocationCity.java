// Stand-in for the cloud SDK's LocationCity (not served): a city as the smart scenes give it, with
// the fields of a PlaceFacadeBean.
package com.calverex.smart.scene.model.condition;

public class LocationCity extends com.calverex.smart.home.sdk.bean.scene.PlaceFacadeBean {
}
