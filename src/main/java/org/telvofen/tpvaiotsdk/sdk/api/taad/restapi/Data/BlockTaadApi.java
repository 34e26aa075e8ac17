/*
 * Holds a BlockTaadApi request of tpvaaId and tvid, plus client info and a signature from Util
 * computed over both ids.
 */
package org.telvofen.tpvaiotsdk.sdk.api.taad.restapi.Data;

import android.content.Context;

import org.telvofen.tpvaiotsdk.sdk.api.taad.restapi.Util;

public class BlockTaadApi {
    public static class Request {
        private String tpvaaId, tvid,signature,clientInfo;
        public Request(Context mContext,String tpvaaId,String tvid) {
            this.tvid = tvid;
            this.tpvaaId = tpvaaId;
            clientInfo = Util.getClientInfo(mContext);
            // The signed text is tpvaaId followed by tvid with no separator, and a null tvid joins
            // as "null".
            signature = Util.createSignature(tpvaaId + tvid, mContext);
        }
    }
}
