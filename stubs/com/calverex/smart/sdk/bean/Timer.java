// Stand-in for the cloud SDK's device timer (not served); value is the JSON of the dps it sets.
package com.calverex.smart.sdk.bean;

/**
 * Timer bean of plain fields that parses nothing: value, date, time and loops are stored exactly
 * as given.
 */
public class Timer {
    private String timerId;
    private String date;
    private String dpId;
    private int status;
    private String time;
    private String value;
    private boolean appPush;
    private String remark;
    private String loops;

    public String getTimerId() {
        return timerId;
    }

    public void setTimerId(String timerId) {
        this.timerId = timerId;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getDpId() {
        return dpId;
    }

    public void setDpId(String dpId) {
        this.dpId = dpId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public boolean isAppPush() {
        return appPush;
    }

    public void setAppPush(boolean appPush) {
        this.appPush = appPush;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getLoops() {
        return loops;
    }

    public void setLoops(String loops) {
        this.loops = loops;
    }
}
