/*
 * Models a query keyed by tpvaaId whose reply holds a result and a list of entries. Each entry has
 * TPVaultID, Service3P, Username3P and Password3P. Request signs tpvaaId plus client info when it
 * is constructed. Response and its Datum entries are plain holders that print through toString.
 */
package org.telvofen.tpvaultsdk.restapi.Data;

import android.content.Context;

import java.util.ArrayList;

import org.telvofen.tpvaultsdk.restapi.Util;

/*
 * Sample Json
 * {
    "result": "<string-value>",
    "data": [
         {
            "TPVaultID": "<string-value>",
            "Service3P": "<string-value>",
            "Username3P": "<string-value>",
            "Password3P": "<string-value>"
         },
         {
            "TPVaultID": "<string-value>",
            "Service3P": "<string-value>",
            "Username3P": "<string-value>",
            "Password3P": "<string-value>"
         }
    ]
    }
    *
    * */

public class InfoApi {

    public static class Request {

        /*{
            "tpvaaId" : "<string-value>",
            "ClientInfo" : "<string-value>",
            "signature" : "<string-value>"
        }*/

        private String ClientInfo;
        private String signature;
        private String tpvaaId;


        /**
         * Unlike the other requests, the id comes before the Context. The signed text is tpvaaId
         * followed by ClientInfo, which is why ClientInfo is assigned before signing. For example,
         * "T9" with client info "C" is signed as "T9C", and a null tpvaaId is signed as the text
         * "null".
         */
        public Request(String tpvaaId, Context context) {
            this.tpvaaId = tpvaaId;
            this.ClientInfo = Util.getClientInfo(context);
            this.signature = Util.createSignature(tpvaaId+this.ClientInfo,context);
        }

        @Override
        public String toString() {
            return "Request{" +
                    "tpvaaId='" + tpvaaId + '\'' +
                    ", ClientInfo='" + ClientInfo + '\'' +
                    ", signature='" + signature + '\'' +
                    '}';
        }
    }

    /**
     * Fields are public, so callers can read or replace result and data directly as well as
     * through the getters. data stays null if nothing sets it.
     */
    public static class Response {


        /*{
            "result": "<string-value>",
            "data": [
                {
                    "TPVaultID": "<string-value>",
                    "Service3P": "<string-value>",
                    "Username3P": "<string-value>",
                    "Password3P": "<string-value>"
                 },
               {
                    "TPVaultID": "<string-value>",
                    "Service3P": "<string-value>",
                    "Username3P": "<string-value>",
                    "Password3P": "<string-value>"
                  }
            ]
        }*/

        public String result;
        public ArrayList<Datum> data;


        public String getResult() {
            return result;
        }

        public ArrayList<Datum> getData() {
            return data;
        }

        /**
         * data prints through ArrayList.toString, which calls each Datum's toString, giving for
         * example data=[Datum{...}, Datum{...}]. It prints data=null when the list is unset.
         */
        @Override
        public String toString() {
            return "Response{" +
                    "result='" + result + '\'' +
                    ", data=" + data +
                    '}';
        }

        /**
         * Datum is a non-static inner class, so creating one needs an enclosing Response instance.
         * Username3P and Password3P are private with no getters, so outside this class their
         * values show up only in toString.
         */
        public class Datum {

            public String TPVaultID;
            public String Service3P;
            private String Username3P;
            private String Password3P;

            @Override
            public String toString() {
                return "Datum{" +
                        "TPVaultID='" + TPVaultID + '\'' +
                        ", Service3P='" + Service3P + '\'' +
                        ", Username3P='" + Username3P + '\'' +
                        ", Password3P='" + Password3P + '\'' +
                        '}';
            }
        }
    }
}
