// Stand-in for the cloud SDK's NormalScene (not served): a smart scene as the cloud keeps it.
package com.calverex.smart.scene.model;

import com.calverex.smart.scene.model.action.SceneAction;
import com.calverex.smart.scene.model.condition.SceneCondition;
import com.calverex.smart.scene.model.edit.PreCondition;

import java.util.List;

public class NormalScene implements java.io.Serializable {
    private int matchType;
    private String ownerId;
    private String id;
    private String coverIcon;
    private String name;
    private List<SceneCondition> conditions;
    private String displayColor;
    private List<SceneAction> actions;
    private boolean enabled;
    private boolean boundForPanel;
    private boolean stickyOnTop;
    private boolean boundForWiFiPanel;
    private boolean newLocalScene;
    private boolean localLinkage;
    private String arrowIconUrl;
    private List<PreCondition> preConditions;
    private int panelType;
    private long disableTime;
    private boolean fullData;
    private int outOfWork;

    public NormalScene(int matchType,
            String ownerId,
            String id,
            String coverIcon,
            String name,
            List<SceneCondition> conditions,
            String displayColor,
            List<SceneAction> actions,
            boolean enabled,
            boolean boundForPanel,
            boolean stickyOnTop,
            boolean boundForWiFiPanel,
            boolean newLocalScene,
            boolean localLinkage,
            String arrowIconUrl,
            List<PreCondition> preConditions,
            int panelType,
            long disableTime,
            boolean fullData,
            int outOfWork) {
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

    public int getMatchType() {
        return matchType;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public String getId() {
        return id;
    }

    public String getCoverIcon() {
        return coverIcon;
    }

    public String getName() {
        return name;
    }

    public List<SceneCondition> getConditions() {
        return conditions;
    }

    public String getDisplayColor() {
        return displayColor;
    }

    public List<SceneAction> getActions() {
        return actions;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isBoundForPanel() {
        return boundForPanel;
    }

    public boolean isStickyOnTop() {
        return stickyOnTop;
    }

    public boolean isBoundForWiFiPanel() {
        return boundForWiFiPanel;
    }

    public boolean isNewLocalScene() {
        return newLocalScene;
    }

    public boolean isLocalLinkage() {
        return localLinkage;
    }

    public String getArrowIconUrl() {
        return arrowIconUrl;
    }

    public List<PreCondition> getPreConditions() {
        return preConditions;
    }

    public int getPanelType() {
        return panelType;
    }

    public long getDisableTime() {
        return disableTime;
    }

    public boolean isFullData() {
        return fullData;
    }

    public int getOutOfWork() {
        return outOfWork;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
