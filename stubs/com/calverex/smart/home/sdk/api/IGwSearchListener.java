// Stand-in for the cloud SDK's IGwSearchListener (not served).
package com.calverex.smart.home.sdk.api;

public interface IGwSearchListener {
    void onDevFind(com.calverex.smart.android.hardware.bean.HgwBean gwBean);
}
