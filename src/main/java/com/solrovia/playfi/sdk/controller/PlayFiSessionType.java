/*
 * Lists the session types, each fixed with four flags given in constructor order: remote linking
 * supported, title based on speaker count, closeable, and supports generic remote stop.
 * PlayFiSession reads the title flag to decide whether its name carries a speaker count, and the
 * stop flag only counts for closeable types.
 */
package com.solrovia.playfi.sdk.controller;

/**
 * Class used to represent available session types.
 *
 */
public enum PlayFiSessionType {
    PLAYFI_SPOTIFY_SESSION(true, false, true, true),
    PLAYFI_REMOTE_VOLUME_SESSION(true, true, true, true),
    PLAYFI_DIRECT_STREAM_SESSION(true, true, true, true),
    PLAYFI_REDISTRIBUTION_SESSION(false, true, true, false),
    PLAYFI_TV_MULTIROOM_SESSION(false, true, true, true),
    /**
     * The only type with all four flags false.
     */
    PLAYFI_EXTERNAL_SOURCE_SESSION(false, false, false, false),
    PLAYFI_ALEXA_AVS_SESSION(true, true, true, true),
    PLAYFI_ALEXA_3PDA_SESSION(true, true, true, true),
    PLAYFI_WINDOWS_VIDEO_SESSION(false, true, true, true),
    PLAYFI_QPLAY_DMR_SESSION(false, true, true, true),
    PLAYFI_DMR_SESSION(false, true, true, true),
    PLAYFI_AIRPLAY2_SESSION(false, true, true, true),
    PLAYFI_GOOGLE_CAST_SESSION(false, true, true, true);

    private final boolean mbRemoteLinkingSupported;
    private final boolean mbTitleBasedOnSpeakerCount;
    private final boolean mbCloseable;
    private final boolean mbSupportsGenericRemoteStop;

    PlayFiSessionType(boolean remoteLinkingSupported, boolean titleBasedOnSpeakerCount, boolean closeable, boolean supportsGenericRemoteStop) {
        mbRemoteLinkingSupported = remoteLinkingSupported;
        mbTitleBasedOnSpeakerCount = titleBasedOnSpeakerCount;
        mbCloseable = closeable;
        mbSupportsGenericRemoteStop = supportsGenericRemoteStop;
    }

    @Deprecated
    public boolean isRemoteLinkingSupported() {
        return mbRemoteLinkingSupported;
    }

    @Deprecated
    boolean isTitleBasedOnSpeakerCount() {
        return mbTitleBasedOnSpeakerCount;
    }

    @Deprecated
    public boolean isCloseable() {
        return mbCloseable;
    }

    @Deprecated
    public boolean supportsGenericRemoteStop() {
        // Example: PLAYFI_REDISTRIBUTION_SESSION is closeable but its stop flag is false, so this
        // returns false, and PLAYFI_EXTERNAL_SOURCE_SESSION returns false because it is not
        // closeable.
        return isCloseable() && mbSupportsGenericRemoteStop;
    }
}
