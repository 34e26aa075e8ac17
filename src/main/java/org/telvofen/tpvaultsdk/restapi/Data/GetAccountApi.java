/*
 * Describes a lookup by TPVaultID. Request carries the id, client info and a signature computed at
 * construction. Response exposes the result, service, user name, password, access and refresh
 * tokens, tpvaaId and correlationtoken through getters only. Request's field names match the keys
 * of its sample JSON, including case.
 */
package org.telvofen.tpvaultsdk.restapi.Data;

import android.content.Context;

import org.telvofen.tpvaultsdk.restapi.Util;

public class GetAccountApi {

    public static class Request {
        /*{
            "TPVaultID" : "<string-value>",
            "ClientInfo" : "<string-value>",
            "signature" : "<string-value>"
        }*/

        private String TPVaultID;
        private String ClientInfo;
        private String signature;

        @Override
        public String toString() {
            return "Request{" +
                    "TPVaultID='" + TPVaultID + '\'' +
                    ", ClientInfo='" + ClientInfo + '\'' +
                    ", signature='" + signature + '\'' +
                    '}';
        }

        /**
         * Signs the same way as the delete request: the signed text is tpvaultid then ClientInfo,
         * so ClientInfo has to be assigned before the signature line. For example, id "A1" with
         * client info "C" is signed as "A1C".
         */
        public Request(Context context,String tpvaultid) {
            this.TPVaultID = tpvaultid;
            this.ClientInfo = Util.getClientInfo(context);
            // createSignature's result is assigned straight to a String field in the delete
            // request, so it is a String. String.valueOf leaves a non-null value unchanged but
            // turns null into the four-letter text "null", where the other requests would keep
            // null.
            this.signature = String.valueOf(Util.createSignature(tpvaultid + this.ClientInfo, context));
        }
    }

    /**
     * Every field is private with a getter and no setter, so a Response is filled by reflection or
     * from inside the class. Its toString prints every field, the password and both tokens
     * included, so any log of it carries them.
     */
    public static class Response {
        /*{
            "result" : "<string-value>",
            "TPVaultID" : "<string-value>",
            "Service3P" : "<string-value>",
            "Username3P" : "<string-value>",
            "Password3P" : "<string-value>",
            "AccessToken3P": "<string-value>",
            "RefreshToken3P" : "<string-value>",
            "tpvaaId" : "<string-value>",
            "correlationtoken" : "<string-value>"
        }*/
        private String result;
        private String TPVaultID;
        private String Service3P;
        private String Username3P;
        private String Password3P;
        private String AccessToken3P;
        private String RefreshToken3P;
        private String correlationtoken;
        private String tpvaaId;

        public String getResult() {
            return result;
        }

        public String getTPVaultID() {
            return TPVaultID;
        }

        public String getService3P() {
            return Service3P;
        }

        public String getUsername3P() {
            return Username3P;
        }

        public String getPassword3P() {
            return Password3P;
        }

        public String getAccessToken3P() {
            return AccessToken3P;
        }

        public String getRefreshToken3P() {
            return RefreshToken3P;
        }

        public String getTpvaaId() {
            return tpvaaId;
        }

        public String getCorrelationtoken() {
            return correlationtoken;
        }

        @Override
        public String toString() {
            return "Response{" +
                    "result='" + result + '\'' +
                    ", TPVaultID='" + TPVaultID + '\'' +
                    ", Service3P='" + Service3P + '\'' +
                    ", Username3P='" + Username3P + '\'' +
                    ", Password3P='" + Password3P + '\'' +
                    ", AccessToken3P='" + AccessToken3P + '\'' +
                    ", RefreshToken3P='" + RefreshToken3P + '\'' +
                    ", correlationtoken='" + correlationtoken + '\'' +
                    ", tpvaaId='" + tpvaaId + '\'' +
                    '}';
        }
    }
}
