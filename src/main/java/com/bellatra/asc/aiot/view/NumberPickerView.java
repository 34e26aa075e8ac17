/*
 * Wheel picker set up from layout attributes. The constructor reads entries, max and min, builds a
 * string array from the entries or from the zero-padded range, and maps the wheel to indices 0 to
 * length-1 over it; getContentByCurrValue reads the shown text back.
 */
package com.bellatra.asc.aiot.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.NumberPicker;

/**
 * Wheel picker. Its contents are the layout's android:entries, or else the numbers from
 * android:min to android:max, or the range set in code; numbers show two digits at least.
 */
public class NumberPickerView extends NumberPicker {
    private static final int[] ATTRS = {android.R.attr.entries, android.R.attr.max, android.R.attr.min};

    public NumberPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Results are indexed by position in ATTRS: 0 is entries, 1 is max, 2 is min.
        TypedArray array = context.obtainStyledAttributes(attrs, ATTRS);
        CharSequence[] entries = array.getTextArray(0);
        int max = array.getInt(1, 0);
        int min = array.getInt(2, 0);
        array.recycle();
        String[] values = null;
        if (entries != null) {
            values = new String[entries.length];
            for (int i = 0; i < entries.length; i++) {
                values[i] = entries[i].toString();
            }
        } else if (max > min) {
            values = new String[max - min + 1];
            for (int i = 0; i < values.length; i++) {
                values[i] = String.format("%02d", min + i);
            }
        }
        if (values != null) {
            setMinValue(0);
            setMaxValue(values.length - 1);
            setDisplayedValues(values);
        }
    }

    public String getContentByCurrValue() {
        String[] values = getDisplayedValues();
        if (values != null) {
            // The wheel value is an index into the displayed array, offset by the minimum value.
            return values[getValue() - getMinValue()];
        }
        // Without displayed values the raw value is padded, so 7 gives "07".
        return String.format("%02d", getValue());
    }
}
