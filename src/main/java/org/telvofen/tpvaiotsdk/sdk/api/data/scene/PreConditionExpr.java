/*
 * Holds the expression of a legacy scene precondition: city id and name, start and end, loops,
 * time interval and time zone id, all kept as strings. buildFrom copies them from the cloud SDK's
 * bean. The smart-scene subclass of the same name fills the same fields through these setters from
 * its own bean, so a field added here must be added to both builders.
 */
package org.telvofen.tpvaiotsdk.sdk.api.data.scene;

/**
 * The expression of a legacy scene's precondition.
 */
public class PreConditionExpr implements java.io.Serializable {

    /**
     * Every field stays a raw string. No times, loops or zones are parsed here, so the format
     * rules belong to whoever reads them.
     */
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

    /**
     * A null source returns null, and PreCondition.buildFrom stores that directly as its expr.
     */
    public static PreConditionExpr buildFrom(com.calverex.smart.home.sdk.bean.scene.PreConditionExpr from) {
        if (from == null) {
            return null;
        }
        PreConditionExpr bean = new PreConditionExpr();
        bean.cityId = from.getCityId();
        bean.cityName = from.getCityName();
        bean.start = from.getStart();
        bean.end = from.getEnd();
        bean.loops = from.getLoops();
        bean.timeInterval = from.getTimeInterval();
        bean.timeZoneId = from.getTimeZoneId();
        return bean;
    }
}
