// Stand-in for the cloud SDK's TimerProperty (not served): a plain bean.
package com.calverex.smart.home.sdk.bean.scene.condition.property;

public class TimerProperty implements IProperty {
    private String data;
    private String loops;
    private String time;
    private String timezoneId;

    public String getData() {
        return data;
    }

    public String getLoops() {
        return loops;
    }

    public String getTime() {
        return time;
    }

    public String getTimezoneId() {
        return timezoneId;
    }
}
