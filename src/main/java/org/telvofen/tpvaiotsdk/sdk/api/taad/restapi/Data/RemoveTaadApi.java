/*
 * Builds the body of the remove call: the two ids, client info from the context, and a signature
 * over tpvaaId followed directly by tvid.
 */
package org.telvofen.tpvaiotsdk.sdk.api.taad.restapi.Data;

import android.content.Context;

import org.telvofen.tpvaiotsdk.sdk.api.taad.restapi.Util;

public class RemoveTaadApi
{
    public static class Request
    {
        private String tvid,clientInfo,signature,tpvaaId;

        public Request(Context context, String tpvaaId, String tvid) {
            this.tvid = tvid;
            this.tpvaaId = tpvaaId;
            clientInfo = Util.getClientInfo(context);
            signature = Util.createSignature(tpvaaId + tvid, context);
        }
    }

}
