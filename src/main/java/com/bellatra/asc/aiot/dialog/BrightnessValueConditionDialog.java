/*
 * Builds the brightness slider dialog from a condition's detail. The public constructor takes the
 * name and the nested property out of the detail, and the private one passes that property's min
 * and max to the parent as the slider bounds.
 */
package com.bellatra.asc.aiot.dialog;

import android.app.Activity;

import org.telvofen.tpvaiotsdk.sdk.api.data.smartscene.ConditionInnerProperty;
import org.telvofen.tpvaiotsdk.sdk.api.data.smartscene.ConditionItemDetail;

/**
 * Value slider for a device condition, whose range comes from the condition's property.
 */
public class BrightnessValueConditionDialog extends BrightnessValueActionDialog {
    public BrightnessValueConditionDialog(Activity activity, int value, ConditionItemDetail detail) {
        // The detail, its property and the inner property must all be non-null, or this chain
        // throws a NullPointerException before the parent constructor runs.
        this(activity, value, detail.getName(), detail.getProperty().getProperty());
    }

    private BrightnessValueConditionDialog(Activity activity, int value, String title, ConditionInnerProperty property) {
        super(activity, value, title, property.getMin(), property.getMax());
    }
}
