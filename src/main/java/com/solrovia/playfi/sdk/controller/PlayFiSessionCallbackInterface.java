package com.solrovia.playfi.sdk.controller;

import java.util.List;

/**
 * The PlayFiSessionCallbackInterface interface defines callbacks for controller sessions.
 *
 */
public interface PlayFiSessionCallbackInterface {

    /**
     * Callback for when new session(s) are created.
     *
     * @param sessionList List of PlayFiSession that were created.
     * @param accountId   PlayFi account ID this change relates to.
     */
    void onSessionsCreated(List<PlayFiSession> sessionList, String accountId);

    /**
     * Callback for when session(s) are updated.
     *
     * @param sessionList List of PlayFiSession that were updated.
     * @param accountId   PlayFi account ID this change relates to.
     */
    void onSessionsUpdated(List<PlayFiSession> sessionList, String accountId);

    /**
     * Callback for when session(s) are destroyed.
     *
     * @param sessionList List of PlayFiSession that were destroyed.
     * @param accountId   PlayFi account ID this change relates to.
     */
    void onSessionsDestroyed(List<PlayFiSession> sessionList, String accountId);

    /**
     * Callback for when session(s) are scanned and no change has been detected.
     *
     * @param sessionList List of PlayFiSession that are still active.
     * @param accountId   PlayFi account ID this change relates to.
     */
    void onSessionsUnchanged(List<PlayFiSession> sessionList, String accountId);

    /**
     * Callback for when no session exists for the current group session leader ID.
     *
     * @param accountId PlayFi account ID this change relates to.
     */
    void onSessionsNotFound(String accountId);
}
