/*
 * Relays gateway discovery from the SDK searcher to a wrapper listener, converting each SDK
 * HgwBean that is found into the wrapper HgwBean. The listener is kept in a field that the SDK
 * callback reads when an event arrives, so clearing the field in unRegisterGwSearchListener stops
 * delivery.
 */
package org.telvofen.tpvaiotsdk.sdk.api.deviceconfiguration;

import com.calverex.smart.android.hardware.bean.HgwBean;
import com.calverex.smart.home.sdk.api.IGwSearchListener;
import com.calverex.smart.home.sdk.api.IThingGwSearcher;

public class AIoTGwSearcher implements IAIoTGwSearcher {

    private IThingGwSearcher searcher;
    private IAIoTGwSearchListener mListener = null;

    public AIoTGwSearcher(IThingGwSearcher searcher) {
        this.searcher = searcher;
    }

    @Override
    public void registerGwSearchListener(IAIoTGwSearchListener listener) {
        mListener = listener;
        searcher.registerGwSearchListener(new IGwSearchListener() {
            @Override
            public void onDevFind(HgwBean hgwBean) {
                if (mListener != null) {
                    mListener.onDevFind(org.telvofen.tpvaiotsdk.sdk.api.data.HgwBean.buildFrom(hgwBean));
                }
            }
        });
    }

    @Override
    public void unRegisterGwSearchListener() {
        // Only unregisters from the SDK while a listener is held, so a second call does nothing.
        if (mListener != null) {
            searcher.unRegisterGwSearchListener();
            mListener = null;
        }
    }
}
