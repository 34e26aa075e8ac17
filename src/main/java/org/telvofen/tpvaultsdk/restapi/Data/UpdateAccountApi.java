/*
 * Shapes a signed update keyed by TPVaultID, carrying a new user name, password, tokens and
 * tpvaaId, with a reply of result and correlationtoken. The constructor stores the arguments, then
 * obtains client info, then signs everything, so all parts are fixed once it returns.
 */
package org.telvofen.tpvaultsdk.restapi.Data;

import android.content.Context;

import org.telvofen.tpvaultsdk.restapi.Util;

public class UpdateAccountApi {
    public static class Request {

        /*{
            "TPVaultID" : "<string-value>",
            "username3P" : "<string-value>",
            "password3P" : "<string-value>",
            "AccessToken3P" : "<string-value>",
            "RefreshToken3P" : "<string-value>",
            "tpvaaId" : "<string-value>",
            "ClientInfo" : "<string-value>",
            "signature" : "<string-value>"
        }*/

        private String TPVaultID;
        private String username3P;
        private String password3P;
        private String AccessToken3P;
        private String RefreshToken3P;
        private String tpvaaId;
        private String ClientInfo;
        private String signature;

        /**
         * Every argument takes part in the signature, in the order TPVaultID, username3P,
         * password3P, AccessToken3P, RefreshToken3P, tpvaaId, ClientInfo, with no separator.
         * Unlike the register request, it starts with TPVaultID and has no service. For example,
         * "v","u","p","a","r","t" with client info "c" give "vuprtc". Using this.AccessToken3P or
         * the parameter makes no difference, since both were assigned just above.
         */
        public Request(Context context,String TPVaultID, String username3P, String password3P, String AccessToken3P, String RefreshToken3P, String tpvaaId) {
            this.TPVaultID = TPVaultID;
            this.username3P = username3P;
            this.password3P = password3P;
            this.AccessToken3P = AccessToken3P;
            this.RefreshToken3P = RefreshToken3P;
            this.tpvaaId = tpvaaId;
            this.ClientInfo = Util.getClientInfo(context);
            this.signature = Util.createSignature(TPVaultID+username3P+password3P+this.AccessToken3P+this.RefreshToken3P+tpvaaId+this.ClientInfo, context);
        }

        @Override
        public String toString() {
            return "Request{" +
                    "TPVaultID='" + TPVaultID + '\'' +
                    ", Username3P='" + username3P + '\'' +
                    ", Password3P='" + password3P + '\'' +
                    ", AccessToken3P='" + AccessToken3P + '\'' +
                    ", RefreshToken3P='" + RefreshToken3P + '\'' +
                    ", tpvaaId='" + tpvaaId + '\'' +
                    ", ClientInfo='" + ClientInfo + '\'' +
                    ", signature='" + signature + '\'' +
                    '}';
        }
    }


    /**
     * Response is a non-static inner class, so it can be instantiated only with an enclosing
     * UpdateAccountApi instance. Its fields are public and also have getters.
     */
    public class Response {
        /*
            {
              "result" : "<string-value>",
              "correlationtoken" : "<string-value>"
            }
        */

        public String result;
        public String correlationtoken;

        public String getResult() {
            return result;
        }

        public String getCorrelationtoken(){
            return correlationtoken;
        }

        @Override
        public String toString() {
            return "Response{" +
                    "result='" + result + '\'' +
                    ", correlationtoken='" + correlationtoken + '\'' +
                    '}';
        }
    }
}
