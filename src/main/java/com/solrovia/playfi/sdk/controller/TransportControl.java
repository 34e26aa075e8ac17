package com.solrovia.playfi.sdk.controller;

import java.io.Serializable;

/**
 * A transport control's name and its enabled and selected flags, parsed from text.
 */
public class TransportControl implements Serializable {

    /**
     * Possible values of getName; the constructor does not restrict the name to these.
     */
    public static final String PLAY_PAUSE = "playpause";
    public static final String NEXT = "next";
    public static final String PREVIOUS = "previous";

    private final String mName;
    private final boolean mEnabled;
    private final boolean mSelected;

    /**
     * @param currentTransportControlName    The name of the transport control.
     * @param currentTransportControlEnabled "1" if the transport control is enabled.
     * @param currentTransportControlSelected    "1" if the transport control is selected.
     */
    TransportControl(String currentTransportControlName, String currentTransportControlEnabled, String currentTransportControlSelected) {

        mName = currentTransportControlName;
        // Only the text "1" gives true, and any other value gives false; a null argument throws
        // NullPointerException.
        mEnabled = currentTransportControlEnabled.equalsIgnoreCase("1");
        mSelected = currentTransportControlSelected.equalsIgnoreCase("1");
    }

    /**
     * Gets the name of the {@link TransportControl}.  For example, the name could be {@link #PLAY_PAUSE} or {@link #NEXT} or
     * {@link #PREVIOUS}.
     * @return  The name of the {@link TransportControl}.
     */
    public String getName() {
        return mName;
    }

    /**
     * Gets whether the {@link TransportControl} is enabled.
     * @return  True if the control is enabled, false if not.
     */
    public boolean isEnabled() {

        return mEnabled;
    }

    /**
     * Gets whether the {@link TransportControl} is selected.
     * @return  True if the control is selected, false if not.
     */
    public boolean isSelected() {

        return mSelected;
    }

    @Override
    public String toString() {
        return "Name [" + mName + "] Enabled [" + mEnabled + "] Selected [" + mSelected + "]";
    }
}
