package org.telvofen.tpvaiotsdk.sdk.api.data.smartscene;

/**
 * The expression of a smart scene's precondition.
 */
public class PreConditionExpr implements java.io.Serializable {

    private String cityId;
    private String cityName;
    private String start;
    private String end;
    private String loops;
    private String timeInterval;
    private String timeZoneId;

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getStart() {
        return start;
    }

    public void setStart(String start) {
        this.start = start;
    }

    public String getEnd() {
        return end;
    }

    public void setEnd(String end) {
        this.end = end;
    }

    public String getLoops() {
        return loops;
    }

    public void setLoops(String loops) {
        this.loops = loops;
    }

    public String getTimeInterval() {
        return timeInterval;
    }

    public void setTimeInterval(String timeInterval) {
        this.timeInterval = timeInterval;
    }

    public String getTimeZoneId() {
        return timeZoneId;
    }

    public void setTimeZoneId(String timeZoneId) {
        this.timeZoneId = timeZoneId;
    }

    public void buildFrom(com.calverex.smart.scene.model.edit.PreConditionExpr from) {
        if (from == null) {
            return;
        }
        this.cityId = from.getCityId();
        this.cityName = from.getCityName();
        this.start = from.getStart();
        this.end = from.getEnd();
        this.loops = from.getLoops();
        this.timeInterval = from.getTimeInterval();
        this.timeZoneId = from.getTimeZoneId();
    }
}
