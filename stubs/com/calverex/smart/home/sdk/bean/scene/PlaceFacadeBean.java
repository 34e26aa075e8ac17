// Stand-in for the cloud SDK's PlaceFacadeBean (not served): a plain bean.
package com.calverex.smart.home.sdk.bean.scene;

public class PlaceFacadeBean implements java.io.Serializable {
    private String city;
    private long cityId;
    private double lat;
    private double lon;
    private String province;

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public long getCityId() {
        return cityId;
    }

    public void setCityId(long cityId) {
        this.cityId = cityId;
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

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }
}
