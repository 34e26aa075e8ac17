// Stand-in for the cloud SDK's panel-opened listener (not served).
package com.calverex.smart.panelcaller.api;

public interface OnPanelOpenListener {
    void onOpenPanel(String devId, long homeId);
}
