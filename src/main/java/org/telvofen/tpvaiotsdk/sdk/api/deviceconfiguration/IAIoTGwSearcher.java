/*
 * Gateway discovery: a listener registered here receives found gateways as HgwBean objects through
 * onDevFind.
 */
package org.telvofen.tpvaiotsdk.sdk.api.deviceconfiguration;

import org.telvofen.tpvaiotsdk.sdk.api.data.HgwBean;

public interface IAIoTGwSearcher {
    interface IAIoTGwSearchListener {
        void onDevFind(HgwBean devResp);
    }

    void registerGwSearchListener(IAIoTGwSearchListener listener);

    void unRegisterGwSearchListener();
}
