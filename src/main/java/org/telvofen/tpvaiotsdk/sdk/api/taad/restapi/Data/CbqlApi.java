/*
 * Models a request that carries only client info and its signature, and a response of status code
 * and body strings. Response has no setters, so its getters return null until something fills the
 * fields.
 */
package org.telvofen.tpvaiotsdk.sdk.api.taad.restapi.Data;

import android.content.Context;
import android.util.Log;

import org.telvofen.tpvaiotsdk.sdk.api.taad.restapi.Util;

public class CbqlApi {
    public static class Request {
            private String clientInfo,signature;

            public Request(Context context) {
                clientInfo = Util.getClientInfo(context);
                // The signature is computed over clientInfo itself, so clientInfo must be assigned
                // first; swapping these lines would pass null to createSignature.
                signature = Util.createSignature(clientInfo, context);
                Log.d("AKU-sha", signature);
            }

            @Override
            public String toString() {
                return "Request{" +
                        ", ClientInfo='" + clientInfo + '\'' +
                        ", signature='" + signature + '\'' +
                        '}';
            }
        }

    public static class Response {
        private String statusCode, body;

        public String getStatusCode() {
            return statusCode;
        }

        public String getBody() {
            return body;
        }
    }
}
