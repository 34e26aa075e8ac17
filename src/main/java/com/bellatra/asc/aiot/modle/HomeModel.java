package com.bellatra.asc.aiot.modle;

import java.io.Serializable;

/**
 * A home's id and name, as cached under "HOME_MODEL_LIST" for the home switcher.
 */
public class HomeModel implements Serializable {
    private long homeId;
    private String name;

    public long getHomeId() {
        return homeId;
    }

    public void setHomeId(long homeId) {
        this.homeId = homeId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
