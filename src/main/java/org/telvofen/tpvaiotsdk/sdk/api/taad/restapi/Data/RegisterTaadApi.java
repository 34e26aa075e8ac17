/*
 * Models TAAD registration. The request bundles cbql, tpvaaId, tvid and device info with client
 * info and a Util signature, and the response holds status code and body. Response has no setters,
 * so its getters return null until the fields are filled from outside.
 */
package org.telvofen.tpvaiotsdk.sdk.api.taad.restapi.Data;

import android.content.Context;
import android.util.Log;

import org.telvofen.tpvaiotsdk.sdk.api.taad.restapi.Util;

public class RegisterTaadApi {
    public static class Response{
        private String statuscode, body;

        public String getStatuscode() {
            return statuscode;
        }

        public String getBody() {
            return body;
        }
    }

    public static class Request{
        private String cbql,tpvaaId,tvid, device_info,clientInfo,signature;

        public Request(Context context, String cbql, String tpvaaId, String tvid, String device_info) {
            this.cbql = cbql;
            this.tpvaaId = tpvaaId;
            this.tvid = tvid;
            this.device_info = device_info;
            clientInfo = Util.getClientInfo(context);
            // The signed order is cbql, tvid, tpvaaId, device_info, which differs from the
            // constructor order. For example, cbql "c", tpvaaId "p", tvid "t" and device_info "d"
            // sign "ctpd", and any null part joins as "null".
            signature = Util.createSignature(cbql + tvid + tpvaaId + device_info, context);
            Log.d("AKU-sha",signature);
        }

        public String toString() {
            return "Request{" +
                    "cbql='" + cbql + '\'' +
                    ", tpvaaId='" + tpvaaId + '\'' +
                    ", tvid='" + tvid + '\'' +
                    ", deviceInfo='" + device_info + '\'' +
                    ", ClientInfo='" + clientInfo + '\'' +
                    ", signature='" + signature + '\'' +
                    '}';
        }
    }
}
