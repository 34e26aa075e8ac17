// Stand-in for the cloud SDK's ConditionOuterProperty (not served): a plain bean.
package com.calverex.smart.scene.model.condition;

public class ConditionOuterProperty implements java.io.Serializable {
    private String code;
    private String extContent;
    private String iconname;
    private String id;
    private String mode;
    private String name;
    private Boolean passive;
    private ConditionInnerProperty property;
    private String schemaType;
    private String type;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getExtContent() {
        return extContent;
    }

    public String getIconname() {
        return iconname;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Boolean getPassive() {
        return passive;
    }

    public ConditionInnerProperty getProperty() {
        return property;
    }

    public String getSchemaType() {
        return schemaType;
    }

    public void setSchemaType(String schemaType) {
        this.schemaType = schemaType;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setProperty(ConditionInnerProperty property) {
        this.property = property;
    }
}
