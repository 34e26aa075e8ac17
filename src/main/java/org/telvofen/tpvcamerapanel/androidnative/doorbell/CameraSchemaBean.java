/*
 * Wraps one SDK SchemaBean, the per-key entry that CameraBean.getSchemaMap turns into wrappers.
 * Every getter and setter forwards directly to the wrapped bean, with no null check and no local
 * state. buildFrom stores the reference it is given, so setters change the SDK object that other
 * holders of it also see. The class has only the implicit public constructor, which leaves mBean
 * null; such an instance cannot use any accessor.
 */
package org.telvofen.tpvcamerapanel.androidnative.doorbell;

import com.calverex.smart.android.device.bean.SchemaBean;

import java.io.Serializable;

public class CameraSchemaBean implements Serializable {

    private SchemaBean mBean;

    SchemaBean getTuyaBean() {
        return mBean;
    }

    /*package*/ static CameraSchemaBean buildFrom(SchemaBean bean) {
        CameraSchemaBean cameraBean = new CameraSchemaBean();
        cameraBean.mBean = bean;
        return cameraBean;
    }

    /**
     * Returns the same wrapped SchemaBean that buildFrom received.
     */
    SchemaBean buildBean() {
        return getTuyaBean();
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

    public void setSchemaType(String type) {
        mBean.setSchemaType(type);
    }

    /**
     * Boxed Boolean, so a null passed to or read from the SDK bean passes through unchanged.
     */
    public Boolean getPassive() {
        return mBean.getPassive();
    }

    public void setPassive(Boolean passive) {
        mBean.setPassive(passive);
    }

    public String getIconname() {
        return mBean.getIconname();
    }

    public void setIconname(String iconName) {
        mBean.setIconname(iconName);
    }
}
