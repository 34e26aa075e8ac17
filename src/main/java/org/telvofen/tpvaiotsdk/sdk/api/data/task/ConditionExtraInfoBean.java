/*
 * Holds the extra parameters of a scene condition as a serializable value object and converts the
 * core-library bean of the same name into it. buildFrom creates an empty instance and fills all
 * thirteen fields through the setters, so the getters then return the core values. The remaining
 * members are plain accessors with no checks. Map fields are stored as received, so this object
 * and whoever supplied a map share that map instance.
 */
package org.telvofen.tpvaiotsdk.sdk.api.data.task;

import java.io.Serializable;
import java.util.Map;

public class ConditionExtraInfoBean implements Serializable {
    /**
     * Fixed so that stored serialized instances stay readable by this class; changing it makes
     * Java deserialization of earlier forms fail with InvalidClassException.
     */
    private static final long serialVersionUID = 164658043374433792L;
    public static final String CAL_TYPE_DURATION = "duration";
    private String tempUnit;
    private String cityName;
    private String delayTime;
    /**
     * Java serialization of this bean succeeds only if the map instances placed in percent,
     * percent1 and center are themselves serializable; the declared Map type does not ensure it.
     */
    private Map<String, String> percent;
    private Map<String, String> percent1;
    private String members;
    private long timeWindow;
    private long maxSeconds;
    private String calType;
    private Map<String, Double> center;
    private int radius;
    private String geotitle;
    private String windSpeedUnit;

    /**
     * A null coreBean throws NullPointerException at the first getter call. Scalars are copied by
     * value, a null from a core getter is stored as null, and the three maps are assigned by
     * reference with no copy made here.
     */
    public static ConditionExtraInfoBean buildFrom(com.calverex.smart.home.sdk.bean.scene.ConditionExtraInfoBean coreBean){
        ConditionExtraInfoBean bean = new ConditionExtraInfoBean();
        bean.setTempUnit(coreBean.getTempUnit());
        bean.setCityName(coreBean.getCityName());
        bean.setDelayTime(coreBean.getDelayTime());
        bean.setPercent(coreBean.getPercent());
        bean.setPercent1(coreBean.getPercent1());
        bean.setMembers(coreBean.getMembers());
        bean.setTimeWindow(coreBean.getTimeWindow());
        bean.setCalType(coreBean.getCalType());
        bean.setMaxSeconds(coreBean.getMaxSeconds());
        bean.setCenter(coreBean.getCenter());
        bean.setRadius(coreBean.getRadius());
        bean.setGeotitle(coreBean.getGeotitle());
        bean.setWindSpeedUnit(coreBean.getWindSpeedUnit());
        return bean;
    }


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

    public long getMaxSeconds() {
        return maxSeconds;
    }

    public void setMaxSeconds(long maxSeconds) {
        this.maxSeconds = maxSeconds;
    }

    public String getCalType() {
        return calType;
    }

    public void setCalType(String calType) {
        this.calType = calType;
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
}
