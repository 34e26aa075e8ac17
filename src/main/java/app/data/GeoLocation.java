/*
 * Holds one geographic position with its network address and place names, and converts it to and
 * from a JSON object. The constructor normalises its input and fills the country name and
 * continent from CountryCode. fromJson reads the same keys that toJson writes, so a saved location
 * can be rebuilt from its JSON form.
 */
package app.data;

import org.json.JSONException;
import org.json.JSONObject;

public class GeoLocation {
    public String ip;
    public double latitude;
    public double longitude;
    public String city;
    public String region;
    public String country;
    public String countryCode;
    public String continent;

    /**
     * Static slot for a shared location; nothing in this class assigns it.
     */
    public static GeoLocation instance;

    /**
     * Out-of-range coordinates become 999.99, the same value fromJson uses when "lat" or "lng" is
     * missing, so a longitude of 200 is stored as 999.99.
     */
    public GeoLocation(double latitude, double longitude, String ip, String city, String region, String countryCode) {
        if ((longitude < -180) || (longitude > 180)) {
            longitude = 999.99;
        }
        if ((latitude < -90) || (latitude > 90)) {
            latitude = 999.99;
        }
        this.latitude = latitude;
        this.longitude = longitude;
        this.ip = ip;
        this.city = city == null ? "" : city;
        this.region = region == null ? "" : region;
        this.countryCode = countryCode == null ? "" : countryCode;

        country = "";
        continent = "";
        // An empty code skips the lookup and leaves country and continent empty.
        if (this.countryCode.length() > 0) {
            CountryCode code = CountryCode.getByCode(this.countryCode, false);
            if (code != null) {
                country = code.getName();
                continent = code.getContinent();
            }
        }
    }

    public JSONObject toJson() {
        try {
            return new JSONObject()
                    .put("lat", latitude)
                    .put("lng", longitude)
                    .put("ip", ip)
                    .put("city", city)
                    .put("region", region)
                    .put("country-code", countryCode)
                    .put("country", country)
                    .put("continent", continent);
        } catch (JSONException ex) {
            return null;
        }
    }

    /**
     * Looks up the country by "country-code" first, then by the "country" name. Returns null when
     * neither resolves; otherwise it rebuilds through the constructor with the code's two-letter
     * form.
     */
    public static GeoLocation fromJson(JSONObject data) {
        CountryCode code = CountryCode.getByCode(data.optString("country-code"), false);
        if (code == null) {
            code = CountryCode.getByName(data.optString("country"));
        }
        if (code != null) {
            return new GeoLocation(
                    data.optDouble("lat", 999.99),
                    data.optDouble("lng", 999.99),
                    data.optString("ip"),
                    data.optString("city"),
                    data.optString("region"),
                    code.getBiLetter()
            );
        }
        return null;
    }
}
