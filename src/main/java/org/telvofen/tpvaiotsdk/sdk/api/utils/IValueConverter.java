/*
 * Declares conversion between a device's raw value range and a percent, selected by parameter
 * constants for brightness and color temperature.
 */
package org.telvofen.tpvaiotsdk.sdk.api.utils;

/**
 * Definition of convertor of IValueConverter.
 *
 */

public interface IValueConverter {

    int PARAM_BRIGHTNESS = 100;
    int PARAM_COLOR_TEMPERATURE = 101;
    int PLATFORM_TUYA = 1000;

    double getPercentFromRawValue(double source, int param, int dps, double minRawValue, double maxRawValue);

    double getRawFromPercentValue(double source, int param, int dps, double minRawValue, double maxRawValue);
}
