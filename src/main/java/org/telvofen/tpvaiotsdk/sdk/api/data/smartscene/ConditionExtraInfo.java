/*
 * Serializable bag of the optional extra settings a scene condition can carry: temperature and
 * wind-speed units, city, delay time, two percentage maps, member data point ids, a time window, a
 * difference type, a maximum seconds value, a map center with radius and title, and a data point
 * scale. It has no behaviour beyond getters, setters and buildFrom, which copies all fifteen
 * fields from the scene model's condition object of the same simple name. ConditionItemDetail
 * builds one of these for each condition it converts, so fields the source lacks show up here as
 * their defaults.
 */
package org.telvofen.tpvaiotsdk.sdk.api.data.smartscene;

import java.io.Serializable;
import java.util.Map;

public class ConditionExtraInfo implements Serializable {
    /**
     * Advanced: Temperature unit
     */
    private String tempUnit;

    /**
     * In advanced: city name
     */
    private String cityName;

    /**
     * In advanced: delay time
     */
    private String delayTime;

    /**
     * In advanced: percentage
     */
    private Map<String, String> percent;

    /**
     * In advanced: second percentage
     */
    private Map<String, String> percent1;

    /**
     * In advanced: data point Ids
     */
    private String members;

    /**
     * In advanced: time window
     */
    private long timeWindow;

    /**
     * Advanced: Difference type
     */
    private String calType;

    /**
     * Maximum value obtained
     */
    private long maxSeconds;

    /**
     * In advanced: the location, map coordinates
     */
    private Map<String, Double> center;

    /**
     * In advanced: radius
     */
    private int radius;

    /**
     * In advanced: location name
     */
    private String geotitle;

    /**
     * Advanced: Wind speed unit
     */
    private String windSpeedUnit;

    /**
     * Advanced: origin temperature unit
     */
    private String originTempUnit;

    /**
     * In advanced: data point scale
     */
    private int dpScale;

    public String getTempUnit() {
        return tempUnit;
    }

    public void setTempUnit(String tempUnit) {
        this.tempUnit = tempUnit;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getDelayTime() {
        return delayTime;
    }

    public void setDelayTime(String delayTime) {
        this.delayTime = delayTime;
    }

    public Map<String, String> getPercent() {
        return percent;
    }

    public void setPercent(Map<String, String> percent) {
        this.percent = percent;
    }

    public Map<String, String> getPercent1() {
        return percent1;
    }

    public void setPercent1(Map<String, String> percent1) {
        this.percent1 = percent1;
    }

    public String getMembers() {
        return members;
    }

    public void setMembers(String members) {
        this.members = members;
    }

    public long getTimeWindow() {
        return timeWindow;
    }

    public void setTimeWindow(long timeWindow) {
        this.timeWindow = timeWindow;
    }

    public String getCalType() {
        return calType;
    }

    public void setCalType(String calType) {
        this.calType = calType;
    }

    public long getMaxSeconds() {
        return maxSeconds;
    }

    public void setMaxSeconds(long maxSeconds) {
        this.maxSeconds = maxSeconds;
    }

    public Map<String, Double> getCenter() {
        return center;
    }

    public void setCenter(Map<String, Double> center) {
        this.center = center;
    }

    public int getRadius() {
        return radius;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    public String getGeotitle() {
        return geotitle;
    }

    public void setGeotitle(String geotitle) {
        this.geotitle = geotitle;
    }

    public String getWindSpeedUnit() {
        return windSpeedUnit;
    }

    public void setWindSpeedUnit(String windSpeedUnit) {
        this.windSpeedUnit = windSpeedUnit;
    }

    public String getOriginTempUnit() {
        return originTempUnit;
    }

    public void setOriginTempUnit(String originTempUnit) {
        this.originTempUnit = originTempUnit;
    }

    public int getDpScale() {
        return dpScale;
    }

    public void setDpScale(int dpScale) {
        this.dpScale = dpScale;
    }

    /**
     * Null-tolerant copy: a null obj is ignored and nothing is written. A freshly made instance
     * then keeps null for its strings and maps, and 0 for timeWindow, maxSeconds, radius and
     * dpScale.
     */
    public void buildFrom(com.calverex.smart.scene.model.condition.ConditionExtraInfo obj){
        if (obj != null){
            setTempUnit(obj.getTempUnit());
            setCityName(obj.getCityName());
            setDelayTime(obj.getDelayTime());
            // The percent, percent1 and center maps are stored as the source getters return them,
            // and this method makes no copy of them.
            setPercent(obj.getPercent());
            setPercent1(obj.getPercent1());
            setMembers(obj.getMembers());
            // Primitive fields such as timeWindow and maxSeconds cannot hold null, so a 0 here may
            // come from the source or from an obj that was null; the object alone does not tell
            // the two apart.
            setTimeWindow(obj.getTimeWindow());
            setCalType(obj.getCalType());
            setMaxSeconds(obj.getMaxSeconds());
            setCenter(obj.getCenter());
            setRadius(obj.getRadius());
            setGeotitle(obj.getGeotitle());
            setWindSpeedUnit(obj.getWindSpeedUnit());
            setOriginTempUnit(obj.getOriginTempUnit());
            setDpScale(obj.getDpScale());
        }

    }

}
