/*
 * Holds an unblock request for a tpvaaId and tvid; the signed text is tpvaaId then tvid, the same
 * order BlockTaadApi uses.
 */
package org.telvofen.tpvaiotsdk.sdk.api.taad.restapi.Data;

import android.content.Context;

import org.telvofen.tpvaiotsdk.sdk.api.taad.restapi.Util;

public class UnblockTaadApi
{
    public static class Request
    {
        private String tvid,tpvaaId,clientInfo,signature;

        public Request(Context context, String tpvaaId, String tvid) {
            this.tvid = tvid;
            this.tpvaaId = tpvaaId;
            clientInfo = Util.getClientInfo(context);
            signature = Util.createSignature(tpvaaId + tvid, context);
        }
    }

}
