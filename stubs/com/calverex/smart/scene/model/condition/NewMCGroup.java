// Stand-in for the cloud SDK's NewMCGroup (not served): a plain bean.
package com.calverex.smart.scene.model.condition;

public class NewMCGroup implements java.io.Serializable {
    private String groupName;
    private String id;

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
