/*
 * Wrapper-named alias of the SDK mesh search interface, adding no members.
 */
package org.telvofen.tpvaiotsdk.sdk.api.deviceconfiguration;

import com.calverex.smart.android.blemesh.api.IThingBlueMeshSearch;

public interface IAIoTBlueMeshSearch extends IThingBlueMeshSearch {};
