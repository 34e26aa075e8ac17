// Stand-in for the cloud SDK's ISubDevListener (not served).
package com.calverex.smart.sdk.api;

public interface ISubDevListener {
    void onSubDevDpUpdate(String nodeId, String dps);
    void onSubDevRemoved(String devId);
    void onSubDevAdded(String devId);
    void onSubDevInfoUpdate(String devId);
    void onSubDevStatusChanged(java.util.List<String> onlineNodeIds, java.util.List<String> offlineNodeIds);
}
