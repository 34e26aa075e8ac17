package org.telvofen.tpvaiotsdk.sdk.api.enums;

/**
 * Period of a data-point statistic. Mapped onto the cloud SDK's enum by ordinal.
 */
public enum DataPointTypeEnum {
    DAY, WEEK, MONTH
}
