/*
 * Holds the category, product id, tvId and capability strings of one device, set in the
 * constructor and read through getters.
 */
package org.telvofen.tpvaiotsdk.sdk.api.speech;

public class DeviceInfo {

    /**
     * The fields are package-private, so other classes in this package can still change them after
     * construction.
     */
    String category;
    String productId;
    String tvId;
    String capability;

    public DeviceInfo(String category, String productId, String tvId, String capability) {
        this.category = category;
        this.productId = productId;
        this.tvId = tvId;
        this.capability = capability;
    }

    public String getCategory() {
        return category;
    }

    public String getProductId() {
        return productId;
    }

    public String getTvId() {
        return tvId;
    }

    public String getCapability() {
        return capability;
    }

}
