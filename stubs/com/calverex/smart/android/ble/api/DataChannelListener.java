// Stand-in for the cloud SDK (not served): DataChannelListener.
package com.calverex.smart.android.ble.api;

public interface DataChannelListener {
}
