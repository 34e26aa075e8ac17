package org.telvofen.tpvaiotsdk.sdk.api.devicemanagement;

/**
 * Result callback
 **/
public interface IResultCallback extends com.calverex.smart.sdk.api.IResultCallback {
}
