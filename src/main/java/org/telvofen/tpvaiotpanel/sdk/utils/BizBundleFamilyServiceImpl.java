package org.telvofen.tpvaiotpanel.sdk.utils;

import com.calverex.smart.commonbiz.bizbundle.family.api.AbsBizBundleFamilyService;

/**
 * The app's family service for the SDK's panels: it holds the home that
 * TpvAIoTPanelSDK.setCurrentHomeId last switched to.
 */
public class BizBundleFamilyServiceImpl extends AbsBizBundleFamilyService {

    private long mCurrentHomeId;

    @Override
    public long getCurrentHomeId() {
        return mCurrentHomeId;
    }

    @Override
    public void shiftCurrentFamily(long homeId, String homeName) {
        mCurrentHomeId = homeId;
    }
}
