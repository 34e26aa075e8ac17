/*
 * Collects constants shared by the networking helpers: the UTF-8 charset, fixed text values,
 * negative local error codes kept apart from positive HTTP status values, and the JSON object
 * brace characters. One mutable static flag starts false and is changed only through setAccEnv.
 */
package com.bellatra.loginmodule.Util;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class AppConst {

    private AppConst () {}

    public static final Charset UTF_8                               = StandardCharsets.UTF_8;
    public static final String  CONNECTION_REFUSSED                 = "ECONNREFUSED";
    public static final String  HOST_UNREACHABLE                    = "EHOSTUNREACH";
    public static final String  HOST_NOTVERIFIED                    = "not verified";
    /**
     * Negative, so it cannot collide with an HTTP status; AppUtil.handPublicErrorCode maps it to
     * ErrorCode.HOST_NOT_REACHABLE.
     */
    public static final int     HTTP_HOST_NOT_REACHABLE             = -100;
    public static final String  NO_ROUTE_TO_HOST                    = "No route to host";
    /**
     * Same value as HTTP 502; handPublicErrorCode maps it to ErrorCode.SERVER_ERROR_BAD_GATEWAY.
     */
    public static final int     RET_ERR_BAD_GATEWAY                 = 502;
    /**
     * The codes from -11 to -19 are distinct negatives; handPublicErrorCode has no case for them,
     * so passing one only logs.
     */
    public static final int     RET_ERR_CREATECONNECTION            = -11;
    public static final int     RET_ERR_REQUIREDATA                 = -12;
    public static final int     RET_ERR_RESPONSE_NUMBERFORMAT       = -13;
    public static final int     RET_ERR_RESPONSE_CLOSEINPUTSTREAM   = -14;
    public static final int     RET_ERR_MALFORMED_URL               = -15;
    public static final int     RET_ERR_OUTOFINDEX                  = -16;
    public static final int     RET_ERR_PROTOCOL                    = -17;
    public static final int     RET_ERR_SOCKETTIMEOUT               = -18;
    public static final int     RET_ERR_UNNKOWEXCEPTION             = -19;
    public static final int     HTTP_STATUS_CODE_REDIRECTION        = 300;
    public static final String  DEPRECATION                         = "deprecation";

    private static boolean bACCEnv = false;
    public static final char JSON_OBJECT_START_CHAR = '{';
    public static final char JSON_OBJECT_END_CHAR   = '}';

    public static void setAccEnv( boolean env ) {
        bACCEnv = env;
    }

    public static boolean getAccEnv() {
        return bACCEnv;
    }
}
