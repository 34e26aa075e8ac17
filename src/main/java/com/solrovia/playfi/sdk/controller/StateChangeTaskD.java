/*
 * Delivers a list of changed devices to a groups callback when run.
 */
package com.solrovia.playfi.sdk.controller;

import java.util.List;

/**
 * Runnable that notifies the callback that devices were changed.
 */
class StateChangeTaskD implements Runnable {
    final List items;

    final PlayFiGroupsCallback listener;
    final PlayFiSingleton controller;

    StateChangeTaskD(final PlayFiSingleton controller, final PlayFiGroupsCallback listener, final List items) {
        this.controller = controller;
        this.listener   = listener;
        this.items      = items;
    }

    @Override
    public void run() {
        // Passed without copying, so the creator's later changes to the list stay visible to the
        // listener.
        listener.onDevicesChanged(items);
    }
}
