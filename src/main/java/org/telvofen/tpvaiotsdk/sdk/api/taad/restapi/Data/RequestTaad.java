/*
 * Wraps a token string as an OkHttp request body with media type text/plain; the body can be read
 * or replaced through the getter and setter.
 */
package org.telvofen.tpvaiotsdk.sdk.api.taad.restapi.Data;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class RequestTaad {

    RequestBody body;
    public RequestTaad(String token) {
        body = RequestBody.create(MediaType.parse("text/plain"), token);
    }

    public String toString() {

        return "RequestTaad{" +
                "body='" + body + '\'' +
                '}';
    }

    public RequestBody getBody() {
        return body;
    }

    public void setBody(RequestBody body) {
        this.body = body;
    }
}
