/*
 * Holds one smart scene as a serializable value object: its ids, display data, enable flags, and
 * the lists of trigger conditions, pre-conditions and actions built from SceneCondition,
 * PreCondition and SceneAction. The fields hold all the state, and the getters and setters read
 * and replace them without checks. Two members add logic: getDisplayColor substitutes a fallback,
 * and sceneType derives manual versus automation from the conditions list. The setters and
 * constructors store lists by reference, so a caller that changes a list it passed in or got back
 * changes this scene too.
 */
package org.telvofen.tpvaiotsdk.sdk.api.data.smartscene;

import android.text.TextUtils;

import com.calverex.smart.scene.model.constant.SceneType;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization of a scene also writes the condition, action and pre-condition lists and
 * their elements, so each list and element must itself be serializable or writeObject fails with
 * NotSerializableException.
 */
public class NormalScene implements Serializable {
    /***
     * 触发条件间判断规则，默认，条件间关系为，or。
     * 1：or；2：and
     */
    private int matchType = 1;

    /**
     * 场景所属家庭
     */
    private String ownerId;

    /**
     * 场景 id
     */
    private String id;

    /**
     * 封面类型
     */
    private String coverIcon;

    /**
     * 场景名
     */
    private String name;

    /**
     * 触发条件，手动执行场景会返回空
     */
    private List<SceneCondition> conditions;

    /**
     * 场景编辑颜色
     */
    private String displayColor;

    /**
     * 场景所含动作
     */
    private List<SceneAction> actions;

    /**
     * 场景是否处于 "生效" 状态
     */
    private boolean enabled;

    /**
     * 是否显示在首页
     */
    private boolean boundForPanel;
    /**
     * 是否可以置顶
     */
    private boolean stickyOnTop = true;

    /**
     * 是否关联 WiFi 面板
     */
    private boolean boundForWiFiPanel;

    /***
     * 是否新的本地场景
     */
    private boolean newLocalScene;

    /***
     * 是否是本地联动
     */
    private boolean localLinkage;

    /***
     * 箭头图片
     */
    private String arrowIconUrl;
    /**
     * 智能包含的前置条件
     */
    private List<PreCondition> preConditions;

    /**
     * 面板类型
     */
    private int panelType;

    /**
     * 禁用时间
     */
    private long disableTime;

    /**
     * 标识是否返回完整的场景数据，包含condition下的devId，gwId等字段
     */
    private boolean fullData;

    /**
     * 0:正常
     * 4:属于该场景的设备不在线
    */
    private int outOfWork;

    /**
     * 背景图
     */
    @Deprecated
    private String background;

    /**
     * Leaves every field at its declared default: matchType 1, stickyOnTop true, the other flags
     * false, numbers zero and references null; setters then fill it in.
     */
    public NormalScene() {
    }

    /**
     * Sets every field except background, which stays null. The declared defaults do not apply
     * here: passing 0 for matchType or false for stickyOnTop stores those values as given.
     */
    public NormalScene(int matchType, String ownerId, String id, String coverIcon, String name, List<SceneCondition> conditions, String displayColor, List<SceneAction> actions, boolean enabled, boolean boundForPanel, boolean stickyOnTop, boolean boundForWiFiPanel, boolean newLocalScene, boolean localLinkage, String arrowIconUrl, List<PreCondition> preConditions, int panelType, long disableTime, boolean fullData, int outOfWork) {
        this.matchType = matchType;
        this.ownerId = ownerId;
        this.id = id;
        this.coverIcon = coverIcon;
        this.name = name;
        this.conditions = conditions;
        this.displayColor = displayColor;
        this.actions = actions;
        this.enabled = enabled;
        this.boundForPanel = boundForPanel;
        this.stickyOnTop = stickyOnTop;
        this.boundForWiFiPanel = boundForWiFiPanel;
        this.newLocalScene = newLocalScene;
        this.localLinkage = localLinkage;
        this.arrowIconUrl = arrowIconUrl;
        this.preConditions = preConditions;
        this.panelType = panelType;
        this.disableTime = disableTime;
        this.fullData = fullData;
        this.outOfWork = outOfWork;
    }

    /**
     * Same as the twenty-argument constructor plus the deprecated background; it is the only
     * constructor that sets background, and assignment order has no effect since each line writes
     * a separate field.
     */
    public NormalScene(int matchType, String ownerId, String id, String coverIcon, String name, List<SceneCondition> conditions, String displayColor, List<SceneAction> actions, boolean enabled, boolean boundForPanel, boolean stickyOnTop, boolean boundForWiFiPanel, boolean newLocalScene, boolean localLinkage, String arrowIconUrl, List<PreCondition> preConditions, int panelType, long disableTime, boolean fullData, int outOfWork, String background) {
        this.background = background;
        this.matchType = matchType;
        this.ownerId = ownerId;
        this.id = id;
        this.coverIcon = coverIcon;
        this.name = name;
        this.conditions = conditions;
        this.displayColor = displayColor;
        this.actions = actions;
        this.enabled = enabled;
        this.boundForPanel = boundForPanel;
        this.stickyOnTop = stickyOnTop;
        this.boundForWiFiPanel = boundForWiFiPanel;
        this.newLocalScene = newLocalScene;
        this.localLinkage = localLinkage;
        this.arrowIconUrl = arrowIconUrl;
        this.preConditions = preConditions;
        this.panelType = panelType;
        this.disableTime = disableTime;
        this.fullData = fullData;
        this.outOfWork = outOfWork;
    }

    public String getBackground() {
        return background;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    /**
     * Returns the value as stored; nothing here keeps it to 1 or 2, so a setter or constructor can
     * store any int.
     */
    public int getMatchType() {
        return matchType;
    }

    public void setMatchType(int matchType) {
        this.matchType = matchType;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCoverIcon() {
        return coverIcon;
    }

    public void setCoverIcon(String coverIcon) {
        this.coverIcon = coverIcon;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<SceneCondition> getConditions() {
        return conditions;
    }

    public void setConditions(List<SceneCondition> conditions) {
        this.conditions = conditions;
    }

    /**
     * TextUtils.isEmpty treats both null and the empty string as empty, so this never returns null
     * or empty. With no color set, or after setDisplayColor(""), it returns "63A993", while a
     * stored "ABC123" comes back unchanged. The raw field can still be null or empty for anything
     * that reads it directly, such as serialization.
     */
    public String getDisplayColor() {
        return TextUtils.isEmpty(displayColor) ? "63A993" : displayColor;
    }

    public void setDisplayColor(String displayColor) {
        this.displayColor = displayColor;
    }

    public List<SceneAction> getActions() {
        return actions;
    }

    public void setActions(List<SceneAction> actions) {
        this.actions = actions;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isBoundForPanel() {
        return boundForPanel;
    }

    public void setBoundForPanel(boolean boundForPanel) {
        this.boundForPanel = boundForPanel;
    }

    public boolean isStickyOnTop() {
        return stickyOnTop;
    }

    public void setStickyOnTop(boolean stickyOnTop) {
        this.stickyOnTop = stickyOnTop;
    }

    public boolean isBoundForWiFiPanel() {
        return boundForWiFiPanel;
    }

    public void setBoundForWiFiPanel(boolean boundForWiFiPanel) {
        this.boundForWiFiPanel = boundForWiFiPanel;
    }

    public boolean isNewLocalScene() {
        return newLocalScene;
    }

    public void setNewLocalScene(boolean newLocalScene) {
        this.newLocalScene = newLocalScene;
    }

    public boolean isLocalLinkage() {
        return localLinkage;
    }

    public void setLocalLinkage(boolean localLinkage) {
        this.localLinkage = localLinkage;
    }

    public String getArrowIconUrl() {
        return arrowIconUrl;
    }

    public void setArrowIconUrl(String arrowIconUrl) {
        this.arrowIconUrl = arrowIconUrl;
    }

    public List<PreCondition> getPreConditions() {
        return preConditions;
    }

    public void setPreConditions(List<PreCondition> preConditions) {
        this.preConditions = preConditions;
    }

    public int getPanelType() {
        return panelType;
    }

    public void setPanelType(int panelType) {
        this.panelType = panelType;
    }

    public long getDisableTime() {
        return disableTime;
    }

    public void setDisableTime(long disableTime) {
        this.disableTime = disableTime;
    }

    public boolean isFullData() {
        return fullData;
    }

    public void setFullData(boolean fullData) {
        this.fullData = fullData;
    }

    public int getOutOfWork() {
        return outOfWork;
    }

    public void setOutOfWork(int outOfWork) {
        this.outOfWork = outOfWork;
    }

    /**
     * Classifies by the trigger list alone: manual when conditions is null, empty, or holds
     * exactly one condition whose entity type is 99, and automation in every other case. For
     * example, one condition of entity type 99 gives manual. Two conditions where the first has
     * type 99 give automation, as does a single condition of any other type. With exactly one
     * element, that element must be non-null or get(0).getEntityType() throws
     * NullPointerException. matchType, actions and enabled play no part.
     */
    public SceneType sceneType() {
        return (conditions == null
                || conditions.size() == 0
                || (conditions.size() == 1 && conditions.get(0).getEntityType() == 99))
                ? SceneType.SCENE_TYPE_MANUAL
                : SceneType.SCENE_TYPE_AUTOMATION;
    }

}
