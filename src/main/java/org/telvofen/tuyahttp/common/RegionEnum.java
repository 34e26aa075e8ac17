package org.telvofen.tuyahttp.common;

/**
 * The cloud API host of each region. The host is not in the tree: this one is a placeholder, and the
 * IR cloud is not rebuilt, so calls end at the network.
 */
public enum RegionEnum {
    URL_CN("https://openapi.cloud.example");

    private final String url;

    RegionEnum(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
