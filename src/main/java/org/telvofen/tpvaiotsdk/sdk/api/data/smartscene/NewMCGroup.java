/*
 * Holds a condition's multi-control group as an id and a group name.
 */
package org.telvofen.tpvaiotsdk.sdk.api.data.smartscene;

/**
 * A multi-control group of a condition.
 */
public class NewMCGroup implements java.io.Serializable {

    private String id;
    private String groupName;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    /**
     * Fills in place; a null source leaves both fields unchanged, which is null on a new bean.
     */
    public void buildFrom(com.calverex.smart.scene.model.condition.NewMCGroup from) {
        if (from == null) {
            return;
        }
        this.id = from.getId();
        this.groupName = from.getGroupName();
    }
}
