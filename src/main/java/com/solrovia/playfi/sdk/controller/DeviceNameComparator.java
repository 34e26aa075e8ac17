package com.solrovia.playfi.sdk.controller;

import java.util.Comparator;

/**
 * Creates a comparator that will perform a case-insensitive comparison of PlayFi Device names.
 */
class DeviceNameComparator implements Comparator<PlayFiDevice> {
    final DeviceNetwork owner;

    DeviceNameComparator(final DeviceNetwork owner) {
        this.owner = owner;
    }

    @Override
    public int compare(PlayFiDevice o1, PlayFiDevice o2) {
        return (o1.getName().compareToIgnoreCase(o2.getName()));
    }
}
