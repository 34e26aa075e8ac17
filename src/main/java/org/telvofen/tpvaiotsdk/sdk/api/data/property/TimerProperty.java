/*
 * Serializable holder for a timer condition's timezone id, loops, time and data strings. It is
 * filled either one field at a time through its setters or all at once by copying from the
 * scene-condition bean of the same simple name, and the static type constant marks every instance
 * as a timer property.
 */
package org.telvofen.tpvaiotsdk.sdk.api.data.property;

/**
 * Rule's timer event property.
 */
public class TimerProperty implements IProperty {

    private static final long serialVersionUID = 2843528354870059921L;

    /**
     * An unchangeable constant, which indicates what type an instance is.
     * @return <code>timer</code>
     */
    public static final String type = "timer";

    private String timezoneId;

    private String loops;

    private String time;

    private String data;

    public TimerProperty() {

    }
    /**
     * Copies the four strings straight from the bean's getters, so the argument must be non-null,
     * and any getter that returns null leaves that field null here.
     */
    public TimerProperty(com.calverex.smart.home.sdk.bean.scene.condition.property.TimerProperty timerProperty) {
        this.timezoneId= timerProperty.getTimezoneId();
        this.loops= timerProperty.getLoops();
        this.time= timerProperty.getTime();
        this.data= timerProperty.getData();
    }

    /**
     * Static, so it returns the same "timer" value for all instances without needing one.
     */
    public static String getType() {
        return TimerProperty.type;
    }

    /**
     * Timezone identifier
     */
    public String getTimezoneId() {
        return timezoneId;
    }

    public void setTimezoneId(String timezoneId) {
        this.timezoneId = timezoneId;
    }

    /**
     * timer loops
     */
    public String getLoops() {
        return loops;
    }

    public void setLoops(String loops) {
        this.loops = loops;
    }

    /**
     * timer time
     */
    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    /**
     * timer date
     */
    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

}
