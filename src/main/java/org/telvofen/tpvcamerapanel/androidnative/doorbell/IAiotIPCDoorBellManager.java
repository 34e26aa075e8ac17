/*
 * Declares an interface that extends the SDK doorbell manager interface and adds no members.
 */
package org.telvofen.tpvcamerapanel.androidnative.doorbell;

import com.calverex.smart.android.camera.sdk.api.IThingIPCDoorBellManager;

public interface IAiotIPCDoorBellManager extends IThingIPCDoorBellManager {
}
