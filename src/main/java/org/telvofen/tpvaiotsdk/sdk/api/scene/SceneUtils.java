/*
 * Converts app-level scene data into the SDK's scene beans. ConvertSceneDataToBean copies a scene
 * field by field and hands its condition, task and precondition lists to the list converters. Each
 * list converter calls the matching per-item converter for every element. Conditions and
 * preconditions, along with their nested extra info or expression, are rebuilt as new SDK objects.
 * Tasks are not copied: they are unwrapped to the SDK task each SceneTask already holds.
 */
package org.telvofen.tpvaiotsdk.sdk.api.scene;

import com.calverex.smart.home.sdk.bean.scene.ConditionExtraInfoBean;
import com.calverex.smart.home.sdk.bean.scene.PreConditionExpr;
import com.calverex.smart.home.sdk.bean.scene.SceneBean;

import java.util.ArrayList;
import java.util.List;

import org.telvofen.tpvaiotsdk.sdk.api.data.SceneCondition;
import org.telvofen.tpvaiotsdk.sdk.api.data.scene.PreCondition;

class SceneUtils {

    /**
     * sceneData must be non-null because its getters are called without a check. Null nested lists
     * still come out as empty lists, because the list converters handle them.
     */
    static public SceneBean ConvertSceneDataToBean(
            org.telvofen.tpvaiotsdk.sdk.api.data.SceneBean sceneData) {
        SceneBean sceneBean = new SceneBean();

        sceneBean.setId(sceneData.getId());
        sceneBean.setName(sceneData.getName());
        sceneBean.setCode(sceneData.getCode());
        sceneBean.setEnabled(sceneData.isEnabled());
        sceneBean.setBackground(sceneData.getBackground());
        sceneBean.setStickyOnTop(sceneData.isStickyOnTop());
        // Conditions, actions and preconditions go through converters rather than plain setters
        // because the app and SDK use different element types for them.
        sceneBean.setConditions(ConvertConditionList(sceneData.getConditions()));
        sceneBean.setActions(ConvertTaskList(sceneData.getActions()));
        sceneBean.setMatchType(sceneData.getMatchType());
        sceneBean.setBoundForPanel(sceneData.isBoundForPanel());
        sceneBean.setPreConditions(ConvertPreConditionList(sceneData.getPreConditions()));
        sceneBean.setLocalLinkage(sceneData.isLocalLinkage());
        sceneBean.setNewLocalScene(sceneData.isNewLocalScene());
        sceneBean.setRuleGenre(sceneData.getRuleGenre());
        sceneBean.setCoverIcon(sceneData.getCoverIcon());
        sceneBean.setDisplayColor(sceneData.getDisplayColor());
        sceneBean.setDisableTime(sceneData.getDisableTime());
        sceneBean.setRecomDescription(sceneData.getRecomDescription());
        sceneBean.setRecomCoefficient(sceneData.getRecomCoefficient());
        sceneBean.setBoundForWiFiPanel(sceneData.isBoundForWiFiPanel());

        return sceneBean;
    }

    /**
     * A null input list yields a new empty list, never null. Order is kept, and a null element
     * becomes a null entry: [c1, null] becomes a two-item list holding the converted c1 and null.
     */
    static public List<com.calverex.smart.home.sdk.bean.scene.SceneCondition> ConvertConditionList(List<SceneCondition> conditions) {
        List<com.calverex.smart.home.sdk.bean.scene.SceneCondition> ret = new ArrayList<>();

        if (conditions != null) {
            for (SceneCondition condition : conditions) {
                ret.add(ConvertCondition(condition));
            }
        }

        return ret;
    }

    static public com.calverex.smart.home.sdk.bean.scene.SceneCondition ConvertCondition(
            SceneCondition condition) {
        // A null condition maps to null instead of throwing, which is how ConvertConditionList
        // keeps null entries in place.
        if (condition == null) {
            return null;
        }

        com.calverex.smart.home.sdk.bean.scene.SceneCondition os = new com.calverex.smart.home.sdk.bean.scene.SceneCondition();

        os.setEntityId(condition.getEntityId());
        os.setEntityType(condition.getEntityType());
        os.setEntityName(condition.getEntityName());
        os.setEntitySubIds(condition.getEntitySubIds());
        os.setExpr(condition.getExpr());
        os.setIconUrl(condition.getIconUrl());
        os.setExprDisplay(condition.getExprDisplay());
        // Extra info is rebuilt as an SDK bean rather than passed through; a null extra info stays
        // null.
        os.setExtraInfo(ConvertConditionExtraInfo(condition.getExtraInfo()));

        return os;
    }

    /**
     * Builds a new SDK bean and copies all thirteen fields listed below from the app-level bean; a
     * null input gives null.
     */
    static public ConditionExtraInfoBean ConvertConditionExtraInfo(
            org.telvofen.tpvaiotsdk.sdk.api.data.task.ConditionExtraInfoBean info) {
        if (info == null) {
            return null;
        }

        ConditionExtraInfoBean os = new ConditionExtraInfoBean();

        os.setTempUnit(info.getTempUnit());
        os.setCityName(info.getCityName());
        os.setDelayTime(info.getDelayTime());
        os.setPercent(info.getPercent());
        os.setPercent1(info.getPercent1());
        os.setMembers(info.getMembers());
        os.setTimeWindow(info.getTimeWindow());
        os.setCalType(info.getCalType());
        os.setMaxSeconds(info.getMaxSeconds());
        os.setCenter(info.getCenter());
        os.setRadius(info.getRadius());
        os.setGeotitle(info.getGeotitle());
        os.setWindSpeedUnit(info.getWindSpeedUnit());

        return os;
    }

    /**
     * Same rules as ConvertConditionList: a null list gives an empty list, and null tasks stay as
     * null entries in their positions.
     */
    static public List<com.calverex.smart.home.sdk.bean.scene.SceneTask> ConvertTaskList(List<SceneTask> tasks) {
        List<com.calverex.smart.home.sdk.bean.scene.SceneTask> ret = new ArrayList<>();

        if (tasks != null) {
            for (SceneTask task : tasks) {
                ret.add(ConvertTask(task));
            }
        }

        return ret;
    }


    // Unwraps the SDK task held by the wrapper
    static public com.calverex.smart.home.sdk.bean.scene.SceneTask ConvertTask(SceneTask task) {
        if (task == null) {
            return null;
        }

        // The SDK task is returned by reference, not copied. The built scene and the wrapper
        // therefore share one object, and later setter calls on the wrapper change what the scene
        // holds.
        return task.mTask;
    }

    /**
     * Same rules as the other list converters: a null list gives an empty list, order is kept, and
     * null elements stay null.
     */
    static public List<com.calverex.smart.home.sdk.bean.scene.PreCondition> ConvertPreConditionList(List<PreCondition> preCondition) {
        List<com.calverex.smart.home.sdk.bean.scene.PreCondition> ret = new ArrayList<>();

        if (preCondition != null) {
            for (PreCondition condition : preCondition) {
                ret.add(ConvertPreCondition(condition));
            }
        }

        return ret;
    }

    static public com.calverex.smart.home.sdk.bean.scene.PreCondition ConvertPreCondition(PreCondition preCondition) {
        if (preCondition == null) {
            return null;
        }

        com.calverex.smart.home.sdk.bean.scene.PreCondition os = new com.calverex.smart.home.sdk.bean.scene.PreCondition();

        // Only condType, id and expr are carried over. expr is rebuilt through
        // ConvertPreConditionExpr, so a null expr stays null.
        os.setCondType(preCondition.getCondType());
        os.setId(preCondition.getId());
        os.setExpr(ConvertPreConditionExpr(preCondition.getExpr()));

        return os;
    }

    /**
     * Copies loops, start, end, timeInterval, cityId, timeZoneId and cityName into a new SDK
     * expression; a null input gives null.
     */
    static public PreConditionExpr ConvertPreConditionExpr(org.telvofen.tpvaiotsdk.sdk.api.data.scene.PreConditionExpr info) {
        if (info == null) {
            return null;
        }

        PreConditionExpr os = new PreConditionExpr();

        os.setLoops(info.getLoops());
        os.setStart(info.getStart());
        os.setEnd(info.getEnd());
        os.setTimeInterval(info.getTimeInterval());
        os.setCityId(info.getCityId());
        os.setTimeZoneId(info.getTimeZoneId());
        os.setCityName(info.getCityName());

        return os;
    }
}
