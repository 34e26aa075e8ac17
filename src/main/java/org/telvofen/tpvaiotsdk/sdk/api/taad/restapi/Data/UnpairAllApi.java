/*
 * Holds an UnpairAllApi request for one tvid, carrying client info and a Util signature computed
 * over the tvid alone.
 */
package org.telvofen.tpvaiotsdk.sdk.api.taad.restapi.Data;

import android.content.Context;

import org.telvofen.tpvaiotsdk.sdk.api.taad.restapi.Util;

public class UnpairAllApi {
    public static class Request{
        private String tvid,clientInfo,signature;
        public Request(Context mContext,String tvid) {
            this.tvid = tvid;
            clientInfo = Util.getClientInfo(mContext);
            signature = Util.createSignature(tvid, mContext);
        }
    }
}
