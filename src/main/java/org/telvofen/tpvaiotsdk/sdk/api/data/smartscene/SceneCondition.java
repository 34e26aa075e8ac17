/*
 * Holds one scene trigger condition as a serializable set of fields, including a raw expression
 * list and a ConditionExtraInfo. buildFrom fills every field from the scene library's condition
 * model and builds a fresh ConditionExtraInfo. NormalScene.sceneType reads entityType from these
 * objects to tell manual scenes from automation scenes.
 */
package org.telvofen.tpvaiotsdk.sdk.api.data.smartscene;

import java.io.Serializable;
import java.util.List;

public class SceneCondition implements Serializable {
    /**
     * 条件的id
     */
    private String id;
    private String entitySubIds;
    /**
     * 类型：设备、openApi、xxx
     */
    private int entityType;
    private String entityId;
    /**
     * Elements are untyped Objects, and serializing a condition needs each one to be serializable.
     */
    private List<Object> expr;
    /**
     * 图标
     */
    private String iconUrl;
    /**
     * 设备名称
     */
    private String entityName;
    /**
     * 条件类型。1. HH:mm；0. 具体日期；
     * 2. 周几；3. 时间段；4:周作用域内的时间段itIme；
     * 5：天气；
     * 6: 倒计时
     * 99: 地理围栏
     */
    private Integer condType;
    /**
     * 条件说明
     */
    private String exprDisplay;
    private String productId;
    private String productPic;
    private boolean devDelMark;

    /**
     * 删除图标
     */
    private String deleteDevIcon;

    private String defaultIconUrl;

    /**
     * 额外信息
     */
    private ConditionExtraInfo extraInfo;

    public String getDefaultIconUrl() {
        return defaultIconUrl;
    }

    public void setDefaultIconUrl(String defaultIconUrl) {
        this.defaultIconUrl = defaultIconUrl;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getEntitySubIds() {
        return entitySubIds;
    }

    public void setEntitySubIds(String entitySubIds) {
        this.entitySubIds = entitySubIds;
    }

    /**
     * entityType is 0 when never set; NormalScene.sceneType treats a lone condition of type 99 as
     * a manual scene.
     */
    public int getEntityType() {
        return entityType;
    }

    public void setEntityType(int entityType) {
        this.entityType = entityType;
    }

    public String getEntityId() {
        return entityId;
    }

    public void setEntityId(String entityId) {
        this.entityId = entityId;
    }

    public List<Object> getExpr() {
        return expr;
    }

    public void setExpr(List<Object> expr) {
        this.expr = expr;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getEntityName() {
        return entityName;
    }

    public void setEntityName(String entityName) {
        this.entityName = entityName;
    }

    /**
     * condType is an Integer, so it is null when never set, and unboxing the result to int without
     * a check throws NullPointerException.
     */
    public Integer getCondType() {
        return condType;
    }

    public void setCondType(Integer condType) {
        this.condType = condType;
    }

    public String getExprDisplay() {
        return exprDisplay;
    }

    public void setExprDisplay(String exprDisplay) {
        this.exprDisplay = exprDisplay;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductPic() {
        return productPic;
    }

    public void setProductPic(String productPic) {
        this.productPic = productPic;
    }

    public boolean isDevDelMark() {
        return devDelMark;
    }

    public void setDevDelMark(boolean devDelMark) {
        this.devDelMark = devDelMark;
    }

    public String getDeleteDevIcon() {
        return deleteDevIcon;
    }

    public void setDeleteDevIcon(String deleteDevIcon) {
        this.deleteDevIcon = deleteDevIcon;
    }

    public ConditionExtraInfo getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(ConditionExtraInfo extraInfo) {
        this.extraInfo = extraInfo;
    }

    public void buildFrom(com.calverex.smart.scene.model.condition.SceneCondition object) {
        // A null source leaves every field unchanged instead of throwing.
        if (object == null) {
            return;
        }
        // Copies all fourteen plain fields in turn, replacing earlier values even with nulls; expr
        // keeps the list reference the source returns.
        setDefaultIconUrl(object.getDefaultIconUrl());
        setId(object.getId());
        setEntitySubIds(object.getEntitySubIds());
        setEntityType(object.getEntityType());
        setEntityId(object.getEntityId());
        setExpr(object.getExpr());
        setIconUrl(object.getIconUrl());
        setEntityName(object.getEntityName());
        setCondType(object.getCondType());
        setExprDisplay(object.getExprDisplay());
        setProductId(object.getProductId());
        setProductPic(object.getProductPic());
        setDevDelMark(object.isDevDelMark());
        setDeleteDevIcon(object.getDeleteDevIcon());

        // extraInfo is always replaced by a new ConditionExtraInfo filled by its own buildFrom, so
        // after this call it is non-null whatever the source carries.
        ConditionExtraInfo extraInfo = new ConditionExtraInfo();
        extraInfo.buildFrom(object.getExtraInfo());
        setExtraInfo(extraInfo);
    }

}
