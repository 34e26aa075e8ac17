/*
 * Holds a user-list request for one tvid, with client info and a Util signature computed over the
 * tvid alone.
 */
package org.telvofen.tpvaiotsdk.sdk.api.taad.restapi.Data;

import android.content.Context;

import org.telvofen.tpvaiotsdk.sdk.api.taad.restapi.Util;

public class GetTaadUserListApi
{
    public static class Request{
        private String tvid,clientInfo,signature;

        public Request(Context context, String tvid) {
            this.tvid = tvid;
            clientInfo = Util.getClientInfo(context);
            signature = Util.createSignature(tvid, context);
        }
    }
}
