// Stand-in for the cloud SDK's family service (not served): the app implements it and registers it,
// and the SDK's panels ask it for the current home.
package com.calverex.smart.commonbiz.bizbundle.family.api;

public abstract class AbsBizBundleFamilyService {
    public abstract long getCurrentHomeId();

    public abstract void shiftCurrentFamily(long homeId, String homeName);
}
