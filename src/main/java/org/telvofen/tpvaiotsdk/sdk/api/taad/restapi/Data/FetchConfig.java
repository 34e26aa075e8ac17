/*
 * Defines the request that asks for configuration for one tpvaaId, and the shape of the MQTT
 * settings read back. The request signs only tpvaaId, while MQTTConfig exposes three strings
 * through getters and has no setters.
 */
package org.telvofen.tpvaiotsdk.sdk.api.taad.restapi.Data;

import android.content.Context;

import org.telvofen.tpvaiotsdk.sdk.api.taad.restapi.Util;

public class FetchConfig {
    /**
     * A non-static inner class, so an instance needs an enclosing FetchConfig; its package-private
     * fields stay null until code in this package assigns them.
     */
    public class MQTTConfig{
        String aws_iot_endpoint;
        String aws_cognito_region;
        String aws_cognito_identitypoolid;

        public String getAws_iot_endpoint() {
            return aws_iot_endpoint;
        }

        public String getAws_cognito_region() {
            return aws_cognito_region;
        }

        public String getAws_cognito_identitypoolid() {
            return aws_cognito_identitypoolid;
        }
    }
    public static class Request {

        private String tpvaaId,clientInfo,signature;
        public Request(String tpvaaId,Context mContext) {
            this.tpvaaId = tpvaaId;
            clientInfo = Util.getClientInfo(mContext);
            signature = Util.createSignature(tpvaaId, mContext);
        }

        /**
         * Prints all three fields, the signature included.
         */
        public String toString() {
            return "Request{" +
                    "tpvaaId='" + tpvaaId + '\'' +
                    ", clientInfo='" + clientInfo + '\'' +
                    ", signature='" + signature + '\'' +
                    '}';
        }
    }
}
