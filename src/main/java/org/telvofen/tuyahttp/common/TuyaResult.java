package org.telvofen.tuyahttp.common;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The answer of one cloud call: success, message and the result the cloud sent. toString() gives the
 * answer as JSON, the form that the panel receives.
 */
public class TuyaResult<T> {
    private final boolean success;
    private String msg;
    private T result;

    public TuyaResult(boolean success, String msg) {
        this.success = success;
        this.msg = msg;
    }

    /** Reads the cloud's JSON answer: its "success", "msg" and "result". */
    static TuyaResult<Object> parse(String body) throws JSONException {
        JSONObject json = new JSONObject(body);
        TuyaResult<Object> result = new TuyaResult<>(json.optBoolean("success"), json.optString("msg", null));
        result.result = json.opt("result");
        return result;
    }

    public boolean getSuccess() {
        return success;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getResult() {
        return result;
    }

    @Override
    public String toString() {
        JSONObject json = new JSONObject();
        try {
            json.put("success", success);
            json.put("msg", msg);
            json.put("result", result);
        } catch (JSONException ignored) {
        }
        return json.toString();
    }
}
