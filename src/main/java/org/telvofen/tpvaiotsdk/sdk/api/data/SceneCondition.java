package org.telvofen.tpvaiotsdk.sdk.api.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.telvofen.tpvaiotsdk.sdk.api.data.rule.Rule;
import org.telvofen.tpvaiotsdk.sdk.api.data.task.ConditionExtraInfoBean;
import org.telvofen.tpvaiotsdk.sdk.api.enums.GeoType;

/**
 * Personal Android Iot SDK Class.
 * SceneCondition Class.
 */
public class SceneCondition implements Serializable {

    /**
     * Changing this value makes conditions serialized earlier fail to deserialize with
     * InvalidClassException.
     */
    private static final long serialVersionUID = 6172454636449352883L;
    /**
     * Dimension of entity
     */
    private String entityId;
    /**
     * 1 Device
     * 2 Group
     * 3 Weather (WeatherBean City,)
     * 4 Sunrise/sunset
     * 6 Timer
     * 7 Geo-fence
     * 8 Control center
     * 9 Pro Function
     * 10 location
     * 11 weekday
     * 12 Date
     * 13 Calendar
     */
    private int entityType;
    /**
     * Name of scene condition
     */
    private String entityName;

    /**
     * Keys for panels, buttons, devices, groups, weather
     * F:
     * Device Panels and Buttons: dps Key Values
     * Weather:Temperature/Humidity/Weather Phenomena/PMValue/Wind Speed/Wind Direction/pollen/Ultraviolet radiation
     * Sunrise / sunset: Specify "sunrise"sunset"for sunrise / sunset
     * Timing Card: Only "timer" is used to distinguish the timing card
     */
    private String entitySubIds;

    /**
     * Mode: It is used to evaluate the execution rules of conditions, such as the temperature range, humidity range, temperature and humidity exceeding the range, etc. For details on supporting modes, please refer to "Mode Range" table.
     */
    private List<Object> expr;

    private String iconUrl;
    /**
     Display of the execution conditions of the scene pre-condition card, such as: Timing card: execution time every Monday
     */
    private String exprDisplay;
    /**
     Addition of non-standard scene condition card, such as weather
     */
    private ConditionExtraInfoBean extraInfo;

    /**
     * Copies the vendor condition field by field, and mBean must not be null. extraInfo stays null
     * when the source has none, because ConvertConditionExtraInfo is only called with a non-null
     * bean.
     */
    public static SceneCondition buildFrom(com.calverex.smart.home.sdk.bean.scene.SceneCondition mBean){
        // 创建 SceneCondition 对象
        SceneCondition sceneCondition = new SceneCondition();

        // 设置属性
        sceneCondition.setEntityId(mBean.getEntityId());
        sceneCondition.setEntityType(mBean.getEntityType());
        sceneCondition.setEntityName(mBean.getEntityName());
        sceneCondition.setEntitySubIds(mBean.getEntitySubIds());
        sceneCondition.setExpr(mBean.getExpr());
        sceneCondition.setIconUrl(mBean.getIconUrl());
        sceneCondition.setExprDisplay(mBean.getExprDisplay());
        if(mBean.getExtraInfo()!=null){
            sceneCondition.setExtraInfo(ConvertConditionExtraInfo(mBean.getExtraInfo()));
        }


        return sceneCondition;
    }

    /**
     * Copies each extra-info field into a new SDK bean. mBean must not be null, since every field
     * is read without a check.
     */
    public static ConditionExtraInfoBean ConvertConditionExtraInfo(com.calverex.smart.home.sdk.bean.scene.ConditionExtraInfoBean mBean){
        ConditionExtraInfoBean mExtraInfoBean = new ConditionExtraInfoBean();
        mExtraInfoBean.setTempUnit(mBean.getTempUnit());
        mExtraInfoBean.setCityName(mBean.getCityName());
        mExtraInfoBean.setDelayTime(mBean.getDelayTime());
        mExtraInfoBean.setPercent(mBean.getPercent());
        mExtraInfoBean.setPercent1(mBean.getPercent1());
        mExtraInfoBean.setMembers(mBean.getMembers());
        mExtraInfoBean.setTimeWindow(mBean.getTimeWindow());
        mExtraInfoBean.setCalType(mBean.getCalType());
        mExtraInfoBean.setMaxSeconds(mBean.getMaxSeconds());
        mExtraInfoBean.setCenter(mBean.getCenter());
        mExtraInfoBean.setRadius(mBean.getRadius());
        mExtraInfoBean.setGeotitle(mBean.getGeotitle());
        mExtraInfoBean.setWindSpeedUnit(mBean.getWindSpeedUnit());

        return mExtraInfoBean;
    }

    public void setEntityId(String entityId) {
        this.entityId = entityId;
    }

    public String getEntityId() {
        return entityId;
    }

    public void setEntityType(int entityType) {
        this.entityType = entityType;
    }

    public int getEntityType() {
        return entityType;
    }

    public String getEntityName() {
        return entityName;
    }

    public void setEntityName(String entityName) {
        this.entityName = entityName;
    }



    public void setEntitySubIds(String entitySubIds) {
        this.entitySubIds = entitySubIds;
    }

    public String getEntitySubIds() {
        return entitySubIds;
    }

    public List<Object> getExpr() {
        return expr;
    }

    public void setExpr(List<Object> expr) {
        this.expr = expr;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getExprDisplay() {
        return exprDisplay;
    }

    public void setExprDisplay(String exprDisplay) {
        this.exprDisplay = exprDisplay;
    }

    public ConditionExtraInfoBean getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(ConditionExtraInfoBean extraInfo) {
        this.extraInfo = extraInfo;
    }

    /**
     * Build an condition by device status：equipment_fault、status、battery_percentage、electric_energy、supply_energy
     * C.status is: device
     *
     * @param entityId     set to the dev_id of the device
     * @param entityName   name of scene condition
     * @param propertyCode product function. Panels and buttons: dps key value. Weather:temperature/humidity. 	- Sunrise / sunset: Specify "sunrise"sunset"for sunrise / sunset	- Timing card: Only "timer" is used to distinguish the timing card
     * @param rule         conditional rules (default rules)
     *@return   SceneCondition 对象
     */
    public static SceneCondition createDeviceCondition(String entityId, String entityName, String propertyCode, Rule rule) {
        // Device conditions use entityType 1. With a null rule, expr stays null. Otherwise expr is
        // a one-element list whose only entry is the rule's expression.
        SceneCondition deviceCondition = new SceneCondition();
        deviceCondition.setEntityId(entityId);
        deviceCondition.setEntityName(entityName);
        deviceCondition.setEntityType(1);
        deviceCondition.setEntitySubIds(propertyCode);
        if (rule != null) {
            List<Object> expr = new ArrayList<>();
            expr.add(rule.getExpr());
            deviceCondition.setExpr(expr);
        }
        return deviceCondition;
    }

    /**
     * Same as createDeviceCondition, but the id and name come from the vendor device bean, which
     * must not be null.
     */
    public static SceneCondition createDevCondition(com.calverex.smart.sdk.bean.DeviceBean deviceBean, String entitySubIds, Rule rule) {
        SceneCondition deviceCondition = new SceneCondition();
        deviceCondition.setEntityId(deviceBean.getDevId());
        deviceCondition.setEntityName(deviceBean.getName());
        deviceCondition.setEntityType(1);
        deviceCondition.setEntitySubIds(entitySubIds);
        if (rule != null) {
            List<Object> expr = new ArrayList<>();
            expr.add(rule.getExpr());
            deviceCondition.setExpr(expr);
        }
        return deviceCondition;
    }

    /**
     * Same body as the vendor-bean overload, reading the id and name from the SDK DeviceBean
     * instead.
     */
    public static SceneCondition createDevCondition(DeviceBean deviceBean, String entitySubIds, Rule rule) {
        SceneCondition deviceCondition = new SceneCondition();
        deviceCondition.setEntityId(deviceBean.getDevId());
        deviceCondition.setEntityName(deviceBean.getName());
        deviceCondition.setEntityType(1);
        deviceCondition.setEntitySubIds(entitySubIds);
        if (rule != null) {
            List<Object> expr = new ArrayList<>();
            expr.add(rule.getExpr());
            deviceCondition.setExpr(expr);
        }
        return deviceCondition;
    }

    /**
     * Create scene condition
     * C.status: weather
     *
     * @param placeFacadeBean 城市对象
     * @param entitySubIds     weather conditions, temperature, humidity, etc.
     * @param rule             conditional rules
     * @return SceneCondition object
     */
    public static SceneCondition createWeatherCondition(PlaceFacadeBean placeFacadeBean, String entitySubIds, Rule rule) {
        // Weather conditions use entityType 3, with the numeric city id turned into a string.
        // Unlike the device builders, rule is read without a check, so a null rule or a null
        // placeFacadeBean throws NullPointerException.
        SceneCondition sceneCondition = new SceneCondition();
        sceneCondition.setEntityId(String.valueOf(placeFacadeBean.getCityId()));
        sceneCondition.setEntityName(placeFacadeBean.getCity());
        sceneCondition.setEntityType(3);
        sceneCondition.setEntitySubIds(entitySubIds);

        List<Object> expr = new ArrayList<>();
        expr.add(rule.getExpr());
        sceneCondition.setExpr(expr);

        return sceneCondition;
    }


    /**
     *Create scene condition
     * C.status is: timer scene
     *
     * @param exprDisplay The condition is displayed on the UI
     * @param entityName     Condition Name
     * @param ruleCycle      Identification of Timing Cycle
     * @param rule           Expr Timing Expression Value
     *@return SceneCondition object
     */
    public static SceneCondition createTimerCondition(String exprDisplay, String entityName, String ruleCycle, Rule rule) {
        // Timer conditions use the fixed entity id "timer" and entityType 6, and ruleCycle goes
        // into entitySubIds. rule must not be null. Its expression is stored directly as expr, not
        // wrapped in a one-element list as the device and weather builders do.
        SceneCondition timerCondition = new SceneCondition();
        timerCondition.setEntityId("timer");
        timerCondition.setEntityName(entityName);
        timerCondition.setExprDisplay(exprDisplay);
        timerCondition.setEntityType(6);
        timerCondition.setEntitySubIds(ruleCycle);
        timerCondition.setExpr(rule.getExpr());
        return timerCondition;
    }

    /**
     *Create scene condition
     * C.status is geo_fence
     *
     * @param lat       latitude
     * @param lng       longitude
     * @param radius    radius
     * @param geotitle  condition name
     * @param status   enter and leave
     * @return SceneCondition object
     */
    public static SceneCondition createGeoFenceCondition(double lat, double lng, int radius, String geotitle, GeoType status) {
        // Sets entityType 10 and leaves entityId null. The location is kept in extraInfo as a
        // center map with "latitude" and "longitude" keys, together with the radius and the title.
        SceneCondition geoFenceCondition = new SceneCondition();
        geoFenceCondition.setEntityName(geotitle);
        geoFenceCondition.setEntityType(10);
        ConditionExtraInfoBean extraInfoBean = new ConditionExtraInfoBean();
        Map<String, Double> center = new HashMap<>();
        center.put("latitude", lat);
        center.put("longitude", lng);
        extraInfoBean.setRadius(radius);
        extraInfoBean.setCenter(center);
        extraInfoBean.setGeotitle(geotitle);
        geoFenceCondition.setExtraInfo(extraInfoBean);
        // expr ends up as one nested triple, for example [["$action", "==", status.getType()]], so
        // status must not be null.
        List<Object> expr = new ArrayList<>();
        List expr_sub = new ArrayList();
        expr_sub.add("$action");
        expr_sub.add("==");
        expr_sub.add(status.getType());
        expr.add(expr_sub);
        geoFenceCondition.setExpr(expr);
        return geoFenceCondition;
    }

}
