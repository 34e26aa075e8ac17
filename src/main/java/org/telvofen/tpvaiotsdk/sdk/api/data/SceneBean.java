package org.telvofen.tpvaiotsdk.sdk.api.data;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.telvofen.tpvaiotsdk.sdk.api.data.scene.PreCondition;
import org.telvofen.tpvaiotsdk.sdk.api.scene.SceneTask;

/**
 * Personal Android Iot SDK Class.
 * SceneBean Class.
 */
public class SceneBean implements Serializable {

    /**
     * Changing this value makes scenes serialized earlier fail to deserialize with
     * InvalidClassException.
     */
    private static final long serialVersionUID=4267985378494994443L;

    /**
     * These three lists are never null on a bean from buildFrom. The createSceneData overloads
     * leave conditions and preConditions null when given null, and store actions as passed,
     * including null.
     */
    private List<SceneCondition> conditions;
    private List<SceneTask> actions;
    private List<PreCondition> preConditions;

    /**
     * Scene Unique Identification
     */
    private String id;

    /**
     * Identification keys before scenario deletion
     */
    private String code;

    /**
     * Scene Name
     */
    private String name;

    /**
     * The background image of a scene
     */
    private String background;

    /**
     * Scene state
     */
    private boolean enabled;

    /**
     * Scene ranking
     */
    private boolean stickyOnTop;

    /**
     * Condition phase operator.
     * ConditionBean Worker
     */
    private int matchType;

    /**
     * No createSceneData overload sets ruleGenre, localLinkage or boundForPanel, so they stay 0
     * and false unless buildFrom or a setter fills them. A ruleGenre of 0 matches neither
     * RULEGENRE constant.
     */
    private int ruleGenre;
    private boolean localLinkage;
    private boolean boundForPanel;

    /**
     * Condition matching type, no need configuration
     */
    public static final int MATCH_TYPE_OR = 1;
    public static final int MATCH_TYPE_AND = 2;
    public static final int MATCH_TYPE_BY_EXPR = 3;

    /**
     * Rule type, no need configuration
     */
    public static final int RULEGENRE_TYPE_MANUAL = 1;
    public static final int RULEGENRE_TYPE_SMART = 2;

    /**
     * New local scene flag
     */
    public boolean newLocalScene;

    /**
     *Scene icon display color
     * */
    private String displayColor;

    /**
     *Scene icon
     * */
    private String coverIcon;

    /**
     * Only buildFrom or the setters fill disableTime, recomDescription and recomCoefficient.
     */
    private long disableTime;
    private String recomDescription;
    private int recomCoefficient;

    /**
     *Whether it is bound to the wifi panel. Ignore this field which is for panel.
     * */
    private boolean boundForWiFiPanel;

    /**
     * Copies every field of the vendor scene into a new SDK scene, and mBean must not be null. A
     * null condition, action or precondition list in the source becomes an empty list here, so
     * callers can iterate the result without null checks.
     */
    public static SceneBean buildFrom(com.calverex.smart.home.sdk.bean.scene.SceneBean mBean){
        SceneBean sceneBean = new SceneBean();
        //基础属性
        sceneBean.setId(mBean.getId());
        sceneBean.setName(mBean.getName());
        sceneBean.setCode(mBean.getCode());
        sceneBean.setEnabled(mBean.isEnabled());
        sceneBean.setBackground(mBean.getBackground());
        sceneBean.setStickyOnTop(mBean.isStickyOnTop());

        // 将conditions转换为SceneCondition对象
        List<SceneCondition> mSceneConditions = new ArrayList<>();
        if (mBean.getConditions() != null) {
            for (com.calverex.smart.home.sdk.bean.scene.SceneCondition condition : mBean.getConditions()) {
                SceneCondition mSceneCondition = SceneCondition.buildFrom(condition);
                mSceneConditions.add(mSceneCondition);
            }
        }
        sceneBean.setConditions(mSceneConditions);

        // 将actions转换为SceneTask对象
        List<SceneTask> mSceneTasks = new ArrayList<>();
        if (mBean.getActions() != null) {
            for (com.calverex.smart.home.sdk.bean.scene.SceneTask task : mBean.getActions()) {
                // Actions are wrapped through the SceneTask constructor, while conditions and
                // preconditions go through their own buildFrom factories.
                SceneTask mSceneTask = new SceneTask(task);
                mSceneTasks.add(mSceneTask);
            }
        }
        sceneBean.setActions(mSceneTasks);

        //场景模式
        sceneBean.setMatchType(mBean.getMatchType());
        sceneBean.setBoundForPanel(mBean.isBoundForPanel());

        List<PreCondition> mPreConditions = new ArrayList<>();
        if (mBean.getPreConditions() != null) {
            for (com.calverex.smart.home.sdk.bean.scene.PreCondition preCondition : mBean.getPreConditions()) {
                PreCondition mPreCondition = PreCondition.buildFrom(preCondition);
                mPreConditions.add(mPreCondition);
            }
        }
        sceneBean.setPreConditions(mPreConditions);

        //场景局域网属性
        sceneBean.setLocalLinkage(mBean.isLocalLinkage());
        sceneBean.setNewLocalScene(mBean.isNewLocalScene());

        //场景金刚预留属性
        sceneBean.setRuleGenre(mBean.getRuleGenre());
        sceneBean.setCoverIcon(mBean.getCoverIcon());
        sceneBean.setDisplayColor(mBean.getDisplayColor());
        sceneBean.setDisableTime(mBean.getDisableTime());
        sceneBean.setRecomDescription(mBean.getRecomDescription());
        sceneBean.setRecomCoefficient(mBean.getRecomCoefficient());
        sceneBean.setBoundForWiFiPanel(mBean.isBoundForWiFiPanel());

        return sceneBean;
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

    public List<SceneTask> getActions() {
        return actions;
    }

    public void setActions(List<SceneTask> actions) {
        this.actions = actions;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public int getMatchType() {
        return matchType;
    }

    public void setMatchType(int matchType) {
        this.matchType = matchType;
    }

    /**
     * Create a scene object
     *
     * @param name       scene
     * @param code       the background image of the scene
     * @param conditions condition.If the list is empty, the scene is manually triggered.No conditions are currently supported
     * @param tasks      action
     * @param matchType  mode
     * @return SceneBean object
     */
    public static SceneBean createSceneData(String name, String code, List<SceneCondition> conditions, List<SceneTask> tasks, int matchType) {
        // code is passed in the background position and null in the code position. This overload
        // therefore never sets an id and leaves stickyOnTop false.
        return createSceneData(name, null, false, code, conditions, tasks, matchType);
    }

    /**
     * Create a scene object
     *
     * @param name         scene
     * @param background   the background image of the scene
     * @param stickyOnTop  scene sort
     * @param code         scene id
     * @param conditions   condition.If the list is empty, the scene is manually triggered.No conditions are currently supported
     * @param tasks        action
     * @param matchType    mode
     * @return SceneBean object
     */
    public static SceneBean createSceneData(String name, String code, boolean stickyOnTop, String background, List<SceneCondition> conditions, List<SceneTask> tasks, int matchType) {
        // preConditions stays null because the eight-argument overload only stores it when it is
        // non-null.
        return createSceneData(name, code, stickyOnTop, background, conditions, tasks, null, matchType);
    }

    /**
     * Create a scene object
     *
     * @param name         scene
     * @param background   the background image of the scene
     * @param stickyOnTop  scene sort
     * @param code         scene id
     * @param conditions   condition.If the list is empty, the scene is manually triggered.No conditions are currently supported
     * @param tasks        action
     * @param preConditions Prefix array
     * @param matchType    mode
     * @return SceneBean object
     */
    public static SceneBean createSceneData(String name, String code, boolean stickyOnTop, String background, List<SceneCondition> conditions, List<SceneTask> tasks, List<PreCondition> preConditions, int matchType) {
        // enabled is switched on only for a scene that is triggered by hand. A null or empty
        // condition list sets it to true, and any non-empty list leaves it at the default false
        // until setEnabled is called.
        SceneBean sceneBean = new SceneBean();
        sceneBean.setName(name);
        sceneBean.setStickyOnTop(stickyOnTop);
        sceneBean.setBackground(background);
        sceneBean.setMatchType(matchType);
        // code becomes the scene id, never the code field. TextUtils.isEmpty is true for null, so
        // a null or empty code leaves the id null.
        if (code != null & !TextUtils.isEmpty(code)) {
            sceneBean.setId(code);
        }
        if (conditions != null) {
            sceneBean.setConditions(conditions);
            // conditions 为空且没有设置过conditions
            if (conditions.isEmpty()) {
                sceneBean.setEnabled(true);
            }
        } else {
            sceneBean.setEnabled(true);
        }
        if (preConditions != null) {
            sceneBean.setPreConditions(preConditions);
        }
        // tasks is assigned as given, with no null check.
        sceneBean.setActions(tasks);
        return sceneBean;
    }


    /**
     * Create scene object
     *
     * @param name       scene
     * @param background the background image of the scene
     * @param  stickyOnTop scene sort
     * @param id       scene id
     * @param conditions condition.If the list is empty, the scene is manually triggered.No conditions are currently supported
     * @param tasks      action
     * @param preConditions Prefix array
     *@param matchType   mode
     */
    public static SceneBean createSceneData(String name, String id, boolean stickyOnTop, String background, String displayColor,String coverIcon,
                                  List<SceneCondition> conditions, List<SceneTask> tasks, List<PreCondition> preConditions, int matchType) {

        // Unlike the eight-argument overload, this one skips an empty background, displayColor,
        // coverIcon or id, so the field stays null rather than holding "".
        SceneBean sceneBean = new SceneBean();
        sceneBean.setName(name);
        sceneBean.setStickyOnTop(stickyOnTop);
        // matchType is stored without checking it against the MATCH_TYPE constants.
        sceneBean.setMatchType(matchType);
        if (!TextUtils.isEmpty(background)) {
            sceneBean.setBackground(background);
        }
        if (!TextUtils.isEmpty(displayColor)) {
            sceneBean.setDisplayColor(displayColor);
        }
        if (!TextUtils.isEmpty(coverIcon)) {
            sceneBean.setCoverIcon(coverIcon);
        }
        if (!TextUtils.isEmpty(id)) {
            sceneBean.setId(id);
        }
        if (conditions != null) {
            sceneBean.setConditions(conditions);
            // conditions is empty and conditions have not been set before
            if (conditions.isEmpty()) {
                sceneBean.setEnabled(true);
            }
        } else {
            sceneBean.setEnabled(true);
        }
        if (preConditions != null) {
            sceneBean.setPreConditions(preConditions);
        }
        sceneBean.setActions(tasks);
        return sceneBean;
    }

    public String getBackground() {
        return background;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isStickyOnTop() {
        return stickyOnTop;
    }

    public void setStickyOnTop(boolean stickyOnTop) {
        this.stickyOnTop = stickyOnTop;
    }

    public boolean isBoundForPanel() {
        return boundForPanel;
    }

    public void setBoundForPanel(boolean boundForPanel) {
        this.boundForPanel = boundForPanel;
    }

    public List<PreCondition> getPreConditions() {
        return preConditions;
    }

    public void setPreConditions(List<PreCondition> preConditions) {
        this.preConditions = preConditions;
    }

    public boolean isLocalLinkage() {
        return localLinkage;
    }

    public void setLocalLinkage(boolean localLinkage) {
        this.localLinkage = localLinkage;
    }

    public int getRuleGenre() {
        return ruleGenre;
    }

    public void setRuleGenre(int ruleGenre) {
        this.ruleGenre = ruleGenre;
    }

    public boolean isNewLocalScene() {
        return newLocalScene;
    }

    public void setNewLocalScene(boolean newLocalScene) {
        this.newLocalScene = newLocalScene;
    }

    public String getCoverIcon() {
        return coverIcon;
    }

    public void setCoverIcon(String coverIcon) {
        this.coverIcon = coverIcon;
    }

    public String getDisplayColor() {
        return displayColor;
    }

    public void setDisplayColor(String displayColor) {
        this.displayColor = displayColor;
    }

    public long getDisableTime() {
        return disableTime;
    }

    public void setDisableTime(long disableTime) {
        this.disableTime = disableTime;
    }

    public String getRecomDescription() {
        return recomDescription;
    }

    public void setRecomDescription(String recomDescription) {
        this.recomDescription = recomDescription;
    }

    public int getRecomCoefficient() {
        return recomCoefficient;
    }

    public void setRecomCoefficient(int recomCoefficient) {
        this.recomCoefficient = recomCoefficient;
    }

    public boolean isBoundForWiFiPanel() {
        return boundForWiFiPanel;
    }

    public void setBoundForWiFiPanel(boolean boundForWiFiPanel) {
        this.boundForWiFiPanel = boundForWiFiPanel;
    }


}
