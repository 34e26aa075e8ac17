/*
 * Holds a home's device group as a serializable id and name, copied field by field from the cloud
 * SDK's group bean by buildFrom.
 */
package org.telvofen.tpvaiotsdk.sdk.api.data;

/**
 * A device group of a home.
 */
public class GroupBean implements java.io.Serializable {

    private long id;
    private String name;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * A null source gives null rather than an empty bean, so callers must check the result.
     */
    public static GroupBean buildFrom(com.calverex.smart.sdk.bean.GroupBean from) {
        if (from == null) {
            return null;
        }
        GroupBean bean = new GroupBean();
        bean.id = from.getId();
        bean.name = from.getName();
        return bean;
    }
}
