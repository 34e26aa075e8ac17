/*
 * Runnable that defers an onSessionsUpdated notification: the constructor captures the callback,
 * the session list and the session id, and run() hands the list and id to the callback unchanged
 * on whichever thread executes the task.
 */
package com.solrovia.playfi.sdk.controller;

import java.util.List;

class SessionsUpdateTask implements Runnable
{
    final PlayFiSingleton                   controller;
    final PlayFiSessionCallbackInterface    callback;
    /**
     * Stored by reference rather than copied, so the callback sees the list as it stands when
     * run() executes.
     */
    final List                              sessions;
    final String                            sessionId;

    SessionsUpdateTask( PlayFiSingleton controller, PlayFiSessionCallbackInterface callback,
                        List sessions, String sessionId )
        {
            this.controller     =   controller;
            this.callback       =   callback;
            this.sessions       =   sessions;
            this.sessionId      =   sessionId;
        }


    //=====================================================================================
    // Runnable Interface
    //=====================================================================================
    @Override
    @SuppressWarnings ( "unchecked" )
    public void run()
        {
        // A null callback fails here with a NullPointerException on the executing thread.
        callback.onSessionsUpdated( sessions, sessionId );
        }
}
