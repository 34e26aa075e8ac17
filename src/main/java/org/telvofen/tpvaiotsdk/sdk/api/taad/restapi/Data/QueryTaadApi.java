/*
 * Pairs a query request for one tpvaaId with a response of status code and body. The request signs
 * only tpvaaId, and the response has public fields as well as setters, so it can be filled either
 * way.
 */
package org.telvofen.tpvaiotsdk.sdk.api.taad.restapi.Data;

import android.content.Context;

import org.telvofen.tpvaiotsdk.sdk.api.taad.restapi.Util;

public class QueryTaadApi {
    public static class Request{
        private String tpvaaId,clientInfo,signature;
        public Request(String tpvaaId, Context context) {
            this.tpvaaId = tpvaaId;
            clientInfo = Util.getClientInfo(context);
            signature = Util.createSignature(tpvaaId, context);
        }
        public String toString() {
            return "Request{" +
                    "tpvaaId='" + tpvaaId + '\'' +
                    ", ClientInfo='" + clientInfo + '\'' +
                    ", signature='" + signature + '\'' +
                    '}';
        }
    }

    /**
     * Unlike the Response classes in CbqlApi and RegisterTaadApi, both fields are public and
     * writable, so callers can change them after the response is received.
     */
    public static class Response{
        public String statusCode;
        public String body;

        public String getBody() {
            return body;
        }

        public void setBody(String body) {
            this.body = body;
        }

        public String getStatusCode() {
            return statusCode;
        }

        public void setStatusCode(String statusCode) {
            this.statusCode = statusCode;
        }
    }
}
