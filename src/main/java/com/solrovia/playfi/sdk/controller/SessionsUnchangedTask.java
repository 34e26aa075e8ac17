/*
 * Runnable that holds a callback, a session list and a session id until it is executed, then
 * passes the list and id unchanged to onSessionsUnchanged on the executing thread.
 */
package com.solrovia.playfi.sdk.controller;

import java.util.List;

class SessionsUnchangedTask implements Runnable
{
    final PlayFiSingleton                   controller;
    final PlayFiSessionCallbackInterface    callback;
    /**
     * The caller's list reference is kept as-is, so edits made to it before run() are visible to
     * the callback.
     */
    final List                              sessions;
    final String                            sessionId;

    SessionsUnchangedTask( PlayFiSingleton controller, PlayFiSessionCallbackInterface callback,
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
    public void run()
        {
        // If callback is null, the NullPointerException surfaces on the executing thread.
        callback.onSessionsUnchanged( sessions, sessionId );
        }
}
