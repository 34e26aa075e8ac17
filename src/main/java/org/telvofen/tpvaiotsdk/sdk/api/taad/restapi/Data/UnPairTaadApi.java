/*
 * Holds an unpair request for a tpvaaId and tvid, with client info and a Util signature over
 * tpvaaId followed by tvid.
 */
package org.telvofen.tpvaiotsdk.sdk.api.taad.restapi.Data;

import android.content.Context;

import org.telvofen.tpvaiotsdk.sdk.api.taad.restapi.Util;

public class UnPairTaadApi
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
