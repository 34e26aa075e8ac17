package org.telvofen.tuyahttp.common;

/**
 * One cloud API call: its HTTP method and its path (with query) under the region's host.
 */
public interface ApiRequest {
    HttpMethod getRequestMethod();

    String getRequestUrl();
}
