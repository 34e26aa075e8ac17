/*
 * Subclass of the SDK's BLE activator bean that adds no members, so it behaves exactly like its
 * parent and can be passed wherever that type is expected.
 */
package org.telvofen.tpvaiotsdk.sdk.api.data;

public class BleActivatorBean extends com.calverex.smart.sdk.bean.BleActivatorBean {
}
