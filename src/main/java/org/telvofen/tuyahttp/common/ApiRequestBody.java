package org.telvofen.tuyahttp.common;

/**
 * A call that sends a JSON body.
 */
public interface ApiRequestBody {
    String getRequestBody();
}
