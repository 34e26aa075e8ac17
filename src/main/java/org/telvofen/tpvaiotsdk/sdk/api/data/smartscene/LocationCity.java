package org.telvofen.tpvaiotsdk.sdk.api.data.smartscene;

/**
 * A city that weather conditions can watch.
 */
public class LocationCity implements java.io.Serializable {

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

    public void buildFrom(com.calverex.smart.scene.model.condition.LocationCity from) {
        if (from == null) {
            return;
        }
        this.cityId = from.getCityId();
        this.city = from.getCity();
        this.province = from.getProvince();
        this.lat = from.getLat();
        this.lon = from.getLon();
    }
}
