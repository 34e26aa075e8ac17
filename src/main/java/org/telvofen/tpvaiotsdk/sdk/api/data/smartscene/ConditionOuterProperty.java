/*
 * Serializable description of the property a scene condition tests: code, name, type, id, mode,
 * schema type, a passive flag, extended content, an icon name, and a nested inner property holding
 * the data point attributes. buildFrom converts it from the scene model's object of the same
 * simple name and hands the nested part to ConditionInnerProperty.buildFrom. Four of the fields
 * are public, so they can also be set directly without going through the setters.
 */
package org.telvofen.tpvaiotsdk.sdk.api.data.smartscene;

import java.io.Serializable;

public class ConditionOuterProperty implements Serializable {
    /**
     * Data point attributes
     */
    private ConditionInnerProperty property;
    /**
     * Property code
     */
    private String code;
    /**
     * Attribute name
     */
    private String name;
    /**
     * Attribute type
     */
    private String type;
    /**
     * Attribute Id
     */
    private String id;
    /**
     * Property pattern
     */
    private String mode;

    /**
     * Schema type
     */
    public String schemaType;

    /**
     * Whether the condition is passive
     */
    public Boolean passive;

    /**
     * Attribute extended content
     */
    public String extContent;

    /**
     * Attribute icon
     */
    public String iconname;


    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ConditionInnerProperty getProperty() {
        return property;
    }

    public void setProperty(ConditionInnerProperty property) {
        this.property = property;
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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * passive is a boxed Boolean, so it can be null as well as true or false, and callers that
     * unbox it must check for null first.
     */
    public Boolean getPassive() {
        return passive;
    }

    public void setPassive(Boolean passive) {
        this.passive = passive;
    }

    public String getExtContent() {
        return extContent;
    }

    public void setExtContent(String extContent) {
        this.extContent = extContent;
    }

    public String getIconname() {
        return iconname;
    }

    public void setIconname(String iconname) {
        this.iconname = iconname;
    }

    public String getSchemaType() {
        return schemaType;
    }

    public void setSchemaType(String schemaType) {
        this.schemaType = schemaType;
    }

    /**
     * obj must be non-null, since its getters are called without a check, and the scalar fields
     * are copied as returned.
     */
    public void buildFrom(com.calverex.smart.scene.model.condition.ConditionOuterProperty obj){
        setId(obj.getId());
        setMode(obj.getMode());
        setCode(obj.getCode());
        setName(obj.getName());
        setType(obj.getType());
        setPassive(obj.getPassive());
        setExtContent(obj.getExtContent());
        setIconname(obj.getIconname());
        setSchemaType(obj.getSchemaType());
        // The inner property is always a new object, and the source's inner property is passed as
        // it is to ConditionInnerProperty.buildFrom.
        ConditionInnerProperty conditionInnerProperty = new ConditionInnerProperty();
        conditionInnerProperty.buildFrom(obj.getProperty());
        setProperty(conditionInnerProperty);
    }
}
