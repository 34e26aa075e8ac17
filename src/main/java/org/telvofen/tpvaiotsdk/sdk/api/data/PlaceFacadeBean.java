/*
 * Represents a city that weather conditions can watch: a numeric city id, city and province names,
 * and latitude and longitude as doubles. buildFrom copies all five fields from the cloud SDK's
 * scene place bean. The smart-scene LocationCity subclass fills the same fields through these
 * setters from its own source type.
 */
package org.telvofen.tpvaiotsdk.sdk.api.data;

/**
 * A city that weather conditions can watch.
 */
public class PlaceFacadeBean implements java.io.Serializable {

    private long cityId;
    private String city;
    private String province;
    private double lat;
    private double lon;

    public long getCityId() {
        return cityId;
    }

    public void setCityId(long cityId) {
        this.cityId = cityId;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLon() {
        return lon;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    /**
     * Returns null for a null source. Otherwise the coordinates are copied as given, with no
     * conversion, so a source latitude of 52.1 stays 52.1.
     */
    public static PlaceFacadeBean buildFrom(com.calverex.smart.home.sdk.bean.scene.PlaceFacadeBean from) {
        if (from == null) {
            return null;
        }
        PlaceFacadeBean bean = new PlaceFacadeBean();
        bean.cityId = from.getCityId();
        bean.city = from.getCity();
        bean.province = from.getProvince();
        bean.lat = from.getLat();
        bean.lon = from.getLon();
        return bean;
    }
}
