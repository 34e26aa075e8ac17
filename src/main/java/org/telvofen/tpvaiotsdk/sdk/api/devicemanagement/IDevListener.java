package org.telvofen.tpvaiotsdk.sdk.api.devicemanagement;

/**
 * Device event listener
 **/
public interface IDevListener extends com.calverex.smart.sdk.api.IDevListener {
}
