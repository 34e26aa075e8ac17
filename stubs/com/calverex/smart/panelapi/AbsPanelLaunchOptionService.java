// Stand-in for the cloud SDK's panel launch-option service (not served): a service that adds its own
// entries to a panel's device info; none is registered unless the app registers one.
package com.calverex.smart.panelapi;

import android.app.Activity;
import android.os.Bundle;

public abstract class AbsPanelLaunchOptionService {
    public abstract void addLaunchExtra(Activity activity, Bundle devInfo);
}
