/*
 * The verbs a request can declare; RequestHandler passes the name to OkHttp.
 */
package org.telvofen.tuyahttp.common;

public enum HttpMethod {
    GET, POST, PUT, DELETE
}
