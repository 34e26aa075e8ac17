/*
 * Copies an SDK scene-condition list bean into a Serializable bean of this package. buildFrom
 * copies each scalar field. It also converts the SDK property into this package's IProperty type
 * by checking its runtime class. Unlike the delegating wrappers, this bean holds its own fields,
 * so later scalar changes on the SDK bean are not seen. The operators list and the property's
 * inner collections are shared by reference.
 */
package org.telvofen.tpvaiotsdk.sdk.api.data;

import com.calverex.smart.home.sdk.bean.scene.condition.property.BoolProperty;
import com.calverex.smart.home.sdk.bean.scene.condition.property.EnumProperty;
import com.calverex.smart.home.sdk.bean.scene.condition.property.TimerProperty;
import com.calverex.smart.home.sdk.bean.scene.condition.property.ValueProperty;

import java.io.Serializable;
import java.util.List;

import org.telvofen.tpvaiotsdk.sdk.api.data.property.IProperty;

public class ConditionListBean implements Serializable {
    /**
     * A fixed serialVersionUID keeps serialized instances readable across builds as long as the
     * class changes stay compatible.
     */
    private static final long serialVersionUID = -7971968767119904488L;
    private long id;
    private String name;
    private String entityName;//实体名称
    private String type;//类型
    /**
     * Serialized along with the bean. If the concrete IProperty is not Serializable, writing the
     * bean throws NotSerializableException.
     */
    private IProperty property;
    private String newIcon;
    private List<String> operators;
    private int entityType;

    /**
     * bean must be non-null, because each field is read from it without a check.
     */
    public static ConditionListBean buildFrom(com.calverex.smart.home.sdk.bean.scene.condition.ConditionListBean bean) {
        ConditionListBean conditionListBean = new ConditionListBean();
        conditionListBean.setId(bean.getId());
        conditionListBean.setName(bean.getName());
        conditionListBean.setEntityName(bean.getEntityName());
        conditionListBean.setType(bean.getType());
        // setProperty is private, so buildFrom is the only way to give a bean its property.
        conditionListBean.setProperty(bean.getProperty());
        // Stores the SDK's list reference. Changing either list changes both.
        conditionListBean.setOperators(bean.getOperators());
        conditionListBean.setNewIcon(bean.getNewIcon());
        conditionListBean.setEntityType(bean.getEntityType());
        return conditionListBean;
    }

    public String getEntityName() {
        return entityName;
    }

    public void setEntityName(String entityName) {
        this.entityName = entityName;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getNewIcon() {
        return newIcon;
    }

    public void setNewIcon(String newIcon) {
        this.newIcon = newIcon;
    }

    public String getType() {
        return this.type;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * Picks the matching type with an instanceof chain. A null property or an unrecognised subtype
     * fails every check and leaves property null, so callers of getProperty must handle null.
     */
    private void setProperty(com.calverex.smart.home.sdk.bean.scene.condition.property.IProperty property) {
        if (property instanceof BoolProperty) {
            org.telvofen.tpvaiotsdk.sdk.api.data.property.BoolProperty boolProperty = new org.telvofen.tpvaiotsdk.sdk.api.data.property.BoolProperty();
            // Shares the SDK property's map rather than copying its entries.
            boolProperty.boolMap = ((BoolProperty) property).boolMap;
            this.property = boolProperty;
        } else if (property instanceof EnumProperty) {
            org.telvofen.tpvaiotsdk.sdk.api.data.property.EnumProperty enumProperty = new org.telvofen.tpvaiotsdk.sdk.api.data.property.EnumProperty();
            enumProperty.enums = ((EnumProperty) property).enums;
            this.property = enumProperty;
        } else if (property instanceof TimerProperty) {
            // Timer and value properties are converted by constructors that take the SDK object.
            // Bool and enum properties instead copy a single field onto a new instance.
            this.property = new org.telvofen.tpvaiotsdk.sdk.api.data.property.TimerProperty((TimerProperty) property);
        } else if (property instanceof ValueProperty) {
            this.property = new org.telvofen.tpvaiotsdk.sdk.api.data.property.ValueProperty((ValueProperty) property);
        } else {
            this.property = null;
        }
    }

    public IProperty getProperty() {
        return this.property;
    }

    public void setOperators(List<String> operators) {
        this.operators = operators;
    }

    public List<String> getOperators() {
        return this.operators;
    }

    public int getEntityType() {
        return entityType;
    }

    public void setEntityType(int entityType) {
        this.entityType = entityType;
    }
}
