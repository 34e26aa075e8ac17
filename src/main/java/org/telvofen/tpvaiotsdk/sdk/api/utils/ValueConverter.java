/*
 * Maps values between a raw device range and a percent scale, choosing the formula by parameter:
 * brightness uses a 1 to 100 scale and color temperature a 0 to 100 scale.
 */
package org.telvofen.tpvaiotsdk.sdk.api.utils;

/**
 * raw percent convert implementation.
 *
 */

public class ValueConverter implements IValueConverter {
    @Override
    public double getPercentFromRawValue(double source, int param, int dps, double minRawValue, double maxRawValue) {
        switch (param) {
            case PARAM_BRIGHTNESS:
                return convertTuyaBrightnessRawToPercent(source, minRawValue, maxRawValue);
            case PARAM_COLOR_TEMPERATURE:
                return convertTuyaColorTempRawToPercent(source, minRawValue, maxRawValue);
            default:
                // Any parameter other than brightness or color temperature yields -1 instead of
                // throwing, and getRawFromPercentValue does the same.
                return -1;
        }
    }

    @Override
    public double getRawFromPercentValue(double source, int param, int dps, double minRawValue, double maxRawValue) {
        switch (param) {
            case PARAM_BRIGHTNESS:
                return convertTuyaBrightnessPercentToRaw(source, minRawValue, maxRawValue);
            case PARAM_COLOR_TEMPERATURE:
                return convertTuyaColorTempPercentToRaw(source, minRawValue, maxRawValue);
            default:
                return -1;
        }
    }

    private double convertTuyaBrightnessPercentToRaw(double source, double minRawValue, double maxRawValue) {
        // Maps 1..100 linearly onto min..max: with min 10 and max 1000, 1 gives 10, 100 gives
        // 1000, and 50 gives 990*49/99+10 = 500.
        return (maxRawValue - minRawValue) * (Double.valueOf(source) - 1) / 99 + Double.valueOf(minRawValue);
    }

    private double convertTuyaColorTempRawToPercent(double source, double minRawValue, double maxRawValue) {
        // The result is rounded to a whole number: with min 0 and max 1000, raw 500 gives 50.
        return Math.round(100.0 * (source - minRawValue) / (maxRawValue - minRawValue));
    }

    private double convertTuyaColorTempPercentToRaw(double source, double minRawValue, double maxRawValue) {
        return Math.round((source * ((maxRawValue - minRawValue) / 100) + minRawValue));
    }

    private double convertTuyaBrightnessRawToPercent(double source, double minRawValue, double maxRawValue) {
        // Inverse of the brightness mapping, without rounding: with min 10 and max 1000, raw 500
        // gives 99*490/990+1 = 50.
        return 99.0 * (source -  minRawValue) / (maxRawValue - minRawValue) + 1;
    }
}
