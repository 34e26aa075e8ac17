/*
 * Pairs a request body holding a TPVaultID, client info and a signature with a two-field reply of
 * result and correlationtoken. Request fills its client info and signature in its constructor, so
 * a Request is complete once built. Response is only read, through getters.
 */
package org.telvofen.tpvaultsdk.restapi.Data;

import android.content.Context;
import android.util.Log;

import org.telvofen.tpvaultsdk.restapi.Util;

public class DeleteAccountApi {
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
         * Order matters: ClientInfo must be set before the signature, because the signed text is
         * tpvaultid followed by this.ClientInfo with no separator. For id "A1" and client info "C"
         * that text is "A1C", and a null id contributes the text "null".
         */
        public Request(Context context,String tpvaultid) {
            this.TPVaultID = tpvaultid;
            this.ClientInfo = Util.getClientInfo(context);
            this.signature = Util.createSignature(tpvaultid+this.ClientInfo,context);
            // Writes the computed signature to the debug log under the tag AKU-sha.
            Log.d("AKU-sha",this.signature);
        }
    }

    /**
     * Fields are private with no setters or constructor, so values can reach them only from code
     * inside the class or by reflection.
     */
    public static class Response {
        /*
            {
              "result" : "<string-value>",
              "correlationtoken" : "<string-value>"
            }
        */

        private String result;
        private String correlationtoken;

        public String getResult() {
            return result;
        }

        public String getCorrelationtoken() {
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
