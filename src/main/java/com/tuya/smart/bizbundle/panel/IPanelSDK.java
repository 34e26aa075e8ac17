package com.tuya.smart.bizbundle.panel;

import android.content.Context;

/**
 * The panel bundle's service as the optimus registry hands it out (implemented by PanelSDK).
 */
public interface IPanelSDK {
    void init(Context context);

    String version();

    Object identifier();
}
