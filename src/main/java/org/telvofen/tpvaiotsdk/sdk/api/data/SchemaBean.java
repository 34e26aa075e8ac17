/*
 * Wraps a device schema bean from the com.calverex library rather than copying it: buildFrom
 * stores the given instance, and each getter and setter reads or writes that instance directly.
 * Every accessor needs buildFrom to have set the delegate first, because an instance made with new
 * SchemaBean() leaves it null and any call then throws NullPointerException.
 */
package org.telvofen.tpvaiotsdk.sdk.api.data;

import java.io.Serializable;

/**
 * Personal Android Iot SDK Class.
 * SchemaBean Class.
 */
public class SchemaBean implements Serializable {


    /**
     * Shared reference to the caller's bean, so setters here change the very object passed to
     * buildFrom.
     */
    private com.calverex.smart.android.device.bean.SchemaBean mBean;
    /**
     * Keeps pBean as given; a null pBean yields a wrapper whose accessors all throw.
     */
    public static SchemaBean buildFrom(com.calverex.smart.android.device.bean.SchemaBean pBean) {
        SchemaBean schemaBean = new SchemaBean();
        schemaBean.mBean = pBean;
        return schemaBean;
    }


    public String getId() {
        return mBean.getId();
    }

    public void setId(String id) {
        mBean.setId(id);
    }

    public String getCode() {
        return mBean.getCode();
    }

    public void setCode(String code) {
        mBean.setCode(code);
    }

    public String getName() {
        return mBean.getName();
    }

    public void setName(String name) {
        mBean.setName(name);
    }

    public String getMode() {
        return mBean.getMode();
    }

    public void setMode(String mode) {
        mBean.setMode(mode);
    }

    public String getType() {
        return mBean.getType();
    }

    public void setType(String type) {
        mBean.setType(type);
    }

    public String getProperty() {
        return mBean.getProperty();
    }

    public void setProperty(String property) {
        mBean.setProperty(property);
    }

    public String getSchemaType() {
        return mBean.getSchemaType();
    }

    public void setSchemaType(String schemaType) {
        mBean.setSchemaType(schemaType);
    }

    public Boolean getPassive() {
        return mBean.getPassive();
    }

    public void setPassive(Boolean passive) {
        mBean.setPassive(passive);
    }

    public String getIconname() {
        return mBean.getIconname();
    }

    public void setIconname(String iconname) {
        mBean.setIconname(iconname);
    }

}
