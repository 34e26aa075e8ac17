// Stand-in for the cloud SDK's SchemaBean (not served): a plain bean.
package com.calverex.smart.android.device.bean;

/**
 * Serializable holder of one data point's schema fields, each with a plain getter and setter and
 * no checks; the Boolean passive stays null until set.
 */
public class SchemaBean implements java.io.Serializable {
    private String code;
    private String iconname;
    private String id;
    private String mode;
    private String name;
    private Boolean passive;
    private String property;
    private String schemaType;
    private String type;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getIconname() {
        return iconname;
    }

    public void setIconname(String iconname) {
        this.iconname = iconname;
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

    public void setPassive(Boolean passive) {
        this.passive = passive;
    }

    public String getProperty() {
        return property;
    }

    public void setProperty(String property) {
        this.property = property;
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
}
