/*
 * Wrapper-named alias of the SDK camera activator interface, adding no members;
 * AIoTDeviceActivator returns it from newCameraDevActivator.
 */
package org.telvofen.tpvaiotsdk.sdk.api.deviceconfiguration;

import com.calverex.smart.sdk.api.IThingCameraDevActivator;

public interface IAIoTCameraDevActivator extends IThingCameraDevActivator {}
