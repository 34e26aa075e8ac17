/*
 * Builds a signed request carrying a service, user name, password, access and refresh tokens and
 * tpvaaId, and models a reply of result plus a TPVaultID. Request's constructor stores every
 * argument, then reads client info, then signs all of them in one fixed order.
 */
package org.telvofen.tpvaultsdk.restapi.Data;

import android.content.Context;
import android.util.Log;

import org.telvofen.tpvaultsdk.restapi.Util;

public class RegisterApi {

    public static class Request {

        /*{
            "service3P" : "<string-value>",
            "username3P" : "<string-value>",
            "password3P" : "<string-value>",
            "AccessToken3P" : "<string-value>",
            "RefreshToken3P" : "<string-value>",
            "tpvaaId" : "<string-value>",
            "ClientInfo" : "<string-value>",
            "signature" : "<string-value>"
        }*/
         private String service3P;
         private String username3P;
         private String password3P;
         private String AccessToken3P;
         private String RefreshToken3P;
         private String tpvaaId;
         private String ClientInfo;
         private String signature;

        /**
         * The signed text joins service3P, username3P, password3P, AccessToken3P, RefreshToken3P,
         * tpvaaId and ClientInfo in that order with no separators. For example,
         * "s","u","p","a","r","t" with client info "c" give "suprtc", and a null token adds "null"
         * rather than nothing. Reordering the parts changes the signature.
         */
        public Request(Context context,String service3P, String username3P, String password3P, String AccessToken3P, String RefreshToken3P, String tpvaaId) {
            this.service3P = service3P;
            this.username3P = username3P;
            this.password3P = password3P;
            this.AccessToken3P = AccessToken3P;
            this.RefreshToken3P = RefreshToken3P;
            this.tpvaaId = tpvaaId;
            this.ClientInfo = Util.getClientInfo(context);
            this.signature =  Util.createSignature(service3P+username3P+password3P+AccessToken3P+RefreshToken3P+tpvaaId+this.ClientInfo, context);
            // Logs the signature at debug level under the tag AKU-sha.
            Log.d("AKU-sha",this.signature);
        }

        @Override
        public String toString() {
            return "Request{" +
                    "service3P='" + service3P + '\'' +
                    ", username3P='" + username3P + '\'' +
                    ", password3P='" + password3P + '\'' +
                    ", AccessToken3p='" + AccessToken3P + '\'' +
                    ", RefreshToken3p='" + RefreshToken3P + '\'' +
                    ", tpvaaId='" + tpvaaId + '\'' +
                    ", ClientInfo='" + ClientInfo + '\'' +
                    ", signature='" + signature + '\'' +
                    '}';
        }
    }


    /**
     * Fields are private with only getters, so values come from reflection or from code inside
     * this class.
     */
    public static class Response {
        /*{
            "result" : "<string-value>",
            "TPVaultID" : "<string-value>"
        }*/

        private String result;
        private String TPVaultID;


        @Override
        public String toString() {
            return "Response{" +
                    "result='" + result + '\'' +
                    ", TPVaultID='" + TPVaultID + '\'' +
                    '}';
        }

        public String getResult() {
            return result;
        }

        public String getTPVaultID() {
            return TPVaultID;
        }
    }
}
