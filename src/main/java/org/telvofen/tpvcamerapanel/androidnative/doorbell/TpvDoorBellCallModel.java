package org.telvofen.tpvcamerapanel.androidnative.doorbell;

import com.calverex.smart.android.camera.sdk.bean.ThingDoorBellCallModel;

/**
 * Wraps the SDK's doorbell call so observers never see the SDK type; a blank model wraps none.
 */
public class TpvDoorBellCallModel {

    private ThingDoorBellCallModel mModel;

    public TpvDoorBellCallModel() {
    }

    static TpvDoorBellCallModel buildFrom(ThingDoorBellCallModel model) {
        TpvDoorBellCallModel callModel = new TpvDoorBellCallModel();
        callModel.mModel = model;
        return callModel;
    }
}
