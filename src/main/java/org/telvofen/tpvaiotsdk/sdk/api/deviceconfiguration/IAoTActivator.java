/*
 * Gives the library's IThingActivator an SDK-side name; it adds no members.
 */
package org.telvofen.tpvaiotsdk.sdk.api.deviceconfiguration;

import com.calverex.smart.sdk.api.IThingActivator;

public interface IAoTActivator extends IThingActivator {

}
