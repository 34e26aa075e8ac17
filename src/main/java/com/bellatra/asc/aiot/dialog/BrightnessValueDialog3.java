package com.bellatra.asc.aiot.dialog;

import android.app.Activity;

import org.telvofen.tpvaiotsdk.sdk.api.data.smartscene.ConditionInnerProperty;
import org.telvofen.tpvaiotsdk.sdk.api.data.smartscene.ConditionItemDetail;

/**
 * Value slider for a device condition, whose range comes from the condition's property.
 */
public class BrightnessValueDialog3 extends BrightnessValueDialog2 {
    public BrightnessValueDialog3(Activity activity, int value, ConditionItemDetail detail) {
        this(activity, value, detail.getName(), detail.getProperty().getProperty());
    }

    private BrightnessValueDialog3(Activity activity, int value, String title, ConditionInnerProperty property) {
        super(activity, value, title, property.getMin(), property.getMax());
    }
}
